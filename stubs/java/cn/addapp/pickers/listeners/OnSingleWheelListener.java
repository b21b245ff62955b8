// Stand-in for the pickers' listeners.OnSingleWheelListener: the item a SinglePicker's wheel turned to.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
