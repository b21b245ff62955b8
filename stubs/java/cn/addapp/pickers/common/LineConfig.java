// Stand-in for the pickers' common.LineConfig: colour and alpha of the lines around the picked row.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xff83cde6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }
}
