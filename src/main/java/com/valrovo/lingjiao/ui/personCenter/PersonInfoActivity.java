/*
 * Shows and edits the user's profile. On start it asks PersonPresenter for the account and
 * BookPresenter for the region tree. Their callbacks fill the text views and the three linked
 * region lists. Each editable field opens either a picker or a separate edit screen. When a new
 * value comes back, it is written into its text view, and requestUpdate rebuilds a whole Account
 * from every view's text and sends it through PersonPresenter. Save and error replies are shown as
 * toasts. Logout asks for confirmation, then opens the login screen and finishes this one.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalimao.corelibrary.view.SelfDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.ui.book.MallBookContract;
import com.valrovo.lingjiao.ui.login.LoginActivty;
import com.valrovo.lingjiao.ui.personCenter.view.PersonInfoContract;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements MallBookContract.View only so that BookPresenter can deliver the region list; the
 * book, grade and subject callbacks do nothing here.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, PersonInfoContract.View ,MallBookContract.View{



    /**
     * The text views also serve as the form state: requestUpdate reads the profile back from their
     * text, so whatever they display is what gets saved.
     */
    private TextView name_txt,region_txt,school_txt,sex_txt,birth_txt,age_txt,phone_txt,pw_txt,bindemail_txt,logout_txt;
    private PersonPresenter personPresenter;
    private BookPresenter bookPresenter;
    private String  json;//将bean转化为json

    /**
     * Region picker data, filled together by initRegionData: options2Items.get(p) lists the cities
     * of province p, and options3Items.get(p).get(c) lists the districts of city c in that
     * province.
     */
    private  ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private  ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private Account account;
    private ArrayList<Province> province;
    private SelfDialog selfDialog;


    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_layout);
        init();
    }

    /**
     * Every view is bound before the presenters start, because their callbacks write into these
     * fields. getAccount and getRegions then run independently and answer through showPersonInfo
     * and showRegions, in either order.
     */
    private void init() {
        name_txt=findViewById(R.id.name_txt);
        region_txt=findViewById(R.id.region_txt);
        school_txt=findViewById(R.id.school_txt);
        birth_txt=findViewById(R.id.birth_txt);
        age_txt=findViewById(R.id.age_txt);
        sex_txt=findViewById(R.id.sex_txt);
        phone_txt=findViewById(R.id.phone_txt);
        bindemail_txt=findViewById(R.id.bindemail_txt);
        pw_txt=findViewById(R.id.pw_txt);
        logout_txt=findViewById(R.id.logout_txt);
        name_txt.setOnClickListener(this);
        region_txt.setOnClickListener(this);
        school_txt.setOnClickListener(this);
        sex_txt.setOnClickListener(this);
        birth_txt.setOnClickListener(this);
        age_txt.setOnClickListener(this);
        phone_txt.setOnClickListener(this);
        pw_txt.setOnClickListener(this);
        logout_txt.setOnClickListener(this);
        bindemail_txt.setOnClickListener(this);
        personPresenter =new PersonPresenter(this);
        bookPresenter=new BookPresenter(this);
        personPresenter.getAccount();
        bookPresenter.getRegions();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.name_txt:
                Intent intent=new Intent(this,ModifyInfoActivity.class);
                intent.putExtra("type","name");
                startActivityForResult(intent,1);
                break;
            case R.id.birth_txt:
                onYearMonthDayPicker(view);
                break;
            case R.id.sex_txt:
                onOptionPicker(view);
                break;
            case R.id.region_txt:
                showPickerView();
                break;
            case R.id.school_txt:
                Intent intentschool=new Intent(this,ModifyInfoActivity.class);
                intentschool.putExtra("type","school");
                startActivityForResult(intentschool,2);
                break;
            case R.id.bindemail_txt:
                Intent intentemail=new Intent(this,ModifyInfoActivity.class);
                intentemail.putExtra("type","email");
                startActivityForResult(intentemail,6);
                break;
            case R.id.phone_txt:
                // With no phone shown, the user binds one through VerifyMobileActivity; otherwise
                // ChangeMobileActivity receives the current number. Both use request code 5, so
                // either reply lands in the same phone_txt branch of onActivityResult.
                if(StringUtils.isNullOrEmpty(phone_txt.getText().toString())){//判断手机号是否为空
                Intent intentnophone=new Intent(this,VerifyMobileActivity.class);
                intentnophone.putExtra("type","4");
                startActivityForResult(intentnophone,5);
                }else {//手机号不为空
                    Intent intentmodifyphone=new Intent(this,ChangeMobileActivity.class);
                    intentmodifyphone.putExtra("type","modifyphone");
                    intentmodifyphone.putExtra("phone",phone_txt.getText().toString());
                    startActivityForResult(intentmodifyphone,5);
                }
                break;
            case R.id.pw_txt:
                Intent intentpassword=new Intent(this,ModifyPasswordActivity.class);
                intentpassword.putExtra("titlename","修改密码");
                startActivityForResult(intentpassword,3);
                break;
            case R.id.logout_txt:
                // A new dialog is made on each click and kept in selfDialog so both anonymous
                // button listeners can dismiss it.
                selfDialog = new SelfDialog(PersonInfoActivity.this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("确定退出登录?");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        exitApp();//关闭主界面
                        // After exitApp, the login screen is started and finish removes this
                        // screen as well.
                        Intent intent=new Intent(PersonInfoActivity.this, LoginActivty.class);
                        startActivity(intent);
                        finish();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                break;
        }
    }



    /**
     * The wheel opens on today's date and allows 1900-1-1 through 2111-1-11. Calendar.MONTH counts
     * from 0, so March arrives as 2 and the +1 gives the 3 the picker expects.
     */
    public void onYearMonthDayPicker(View view) {
        DatePicker picker = new DatePicker(this);
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;// 当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 当前日期
        picker.setCanLoop(true);    // 不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始范围 1900年1月1日
        picker.setRangeEnd(2111, 1, 11);//结束范围 2111年1月11日
        picker.setSelectedItem(mYear,mMonth,mDay);
        picker.setWeightEnable(true);
        picker.setLineColor(Color.BLACK);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The three strings are joined with hyphens exactly as the picker delivers them,
                // and then the whole profile is saved.
                birth_txt.setText(year+"-"+month+"-"+day);
                requestUpdate();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While the wheels turn, the title shows the date being chosen: the moving wheel's
                // new value plus the other two wheels' current selections.
                picker.setTitleText(year + "-" + picker.getSelectedMonth()+ "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();

    }
    /**
     * Offers two fixed choices. The chosen label itself, not its index, is written to sex_txt and
     * saved.
     */
    public void onOptionPicker( View view) {
        ArrayList<String> list = new ArrayList<>();
        list.add("女");
        list.add("男");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(getResources().getColor(R.color.mian_blue));
        picker.setUnSelectedTextColor(getResources().getColor(R.color.gray_text));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                sex_txt.setText(item);
                requestUpdate();
            }
        });picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch accepts only a result code equal to its request code, so any other code,
        // such as a cancelled screen, leaves the field unchanged. Each branch reads the new value
        // from the "editname" extra, for phone and email too.
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求码来区别
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    Bundle extras = data.getExtras();
                    String name= extras.getString("editname", "");
                    name_txt.setText(name);
                    requestUpdate();
                }
                break;
            case 2:
                if (resultCode == 2) {
                    Bundle extras = data.getExtras();
                    String name= extras.getString("editname", "");
                    school_txt.setText(name);
                    requestUpdate();
                }
                break;
            // The password screen reports nothing that this form displays, so requests 3 and 4
            // copy nothing back.
            case 3:
                break;
            case 4:
                break;
            case 5:
                if (resultCode == 5) {
                    Bundle extras = data.getExtras();
                    String name= extras.getString("editname", "");
                    phone_txt.setText(name);
                    requestUpdate();
                }
                break;
            case 6:
                if (resultCode == 6) {
                    Bundle extras = data.getExtras();
                    String name= extras.getString("editname", "");
                    bindemail_txt.setText(name);
                    requestUpdate();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends the full profile, not just the edited field. A fresh Account is filled from the text
     * of the name, birthday, sex, region, school, phone and email views (the age view is left out)
     * and passed with type 0. PersonPresenter hands that 0 back to showUpdate on success.
     */
    private void requestUpdate() {
        account=new Account();
        account.setName(name_txt.getText().toString());
        account.setBirthday(birth_txt.getText().toString());
        account.setSex(sex_txt.getText().toString());
        account.setAddr(region_txt.getText().toString());
        account.setSchool(school_txt.getText().toString());
        account.setMobile(phone_txt.getText().toString());
        account.setEmail(bindemail_txt.getText().toString());
        personPresenter.upPersonInfo(account,0);

    }

    @Override
    public void showPersonInfo(Account account) {
        // Fills the form from the server's account; age_txt shows the account's grade value.
        name_txt.setText(account.getName());
        region_txt.setText(account.getAddr());
        school_txt.setText(account.getSchool());
        birth_txt.setText(account.getBirthday());
        age_txt.setText(account.getGrade());
        sex_txt.setText(account.getSex());
        phone_txt.setText(account.getMobile());
        bindemail_txt.setText(account.getEmail());

    }

    @Override
    public void showMallBooks(ArrayList<Book> list) {

    }

    @Override
    public void getGrades(ArrayList<SubjectResponse> list) {

    }

    @Override
    public void getSubjects(ArrayList<SubjectResponse> list) {

    }

    @Override
    public void showError(Throwable e) {
        // ErrorUtils turns the throwable into the toast text, whether it came from a failed
        // request or from a refusal that PersonPresenter converted into a failure.
        Toast.makeText(this, ErrorUtils.showError(e),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showRegions(ArrayList<Province> province) {
        // json keeps a JSON string copy of the region list, while initRegionData works from the
        // Province objects themselves.
        json = JSONArray.toJSONString(province);
        // Must be stored before initRegionData, which reads this field.
        this.province=province;
        initRegionData();
    }

    @Override
    public void showUpdate(Result result,int type) {
        // The type argument is the one requestUpdate passed; the toast is the same whatever its
        // value.
        Toast.makeText(PersonInfoActivity.this, "更新信息成功", Toast.LENGTH_SHORT).show();

    }


    /**
     * The option lists stay empty until showRegions has run; a pick before then changes nothing.
     */
    private void showPickerView() {// 弹出选择器
        // The three indices walk down the nested lists. For example, province 2, city 0, district
        // 1 gives options1Items.get(2), options2Items.get(2).get(0) and
        // options3Items.get(2).get(0).get(1). These are joined by two spaces into region_txt
        // before the profile is saved.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1Items.isEmpty()) {
                    return;
                }
                //返回的分别是三个级别的选中位置
                region_txt.setText(options1Items.get(options1) + "  " + options2Items.get(options1).get(options2) + "  " + options3Items.get(options1).get(options2).get(options3));
                requestUpdate();

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        // The lists are set on every open, so a picker opened after showRegions shows the loaded
        // region tree.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }



    /**
     * Flattens the province, city and district tree into the three lists the picker needs,
     * appending to them. Each province adds exactly one entry to each list, so index p refers to
     * the same province in all three, and index c within it to the same city.
     */
    private void initRegionData() {

        for (int s = 0; s < province.size(); s++) {//遍历省份


            options1Items.add(province.get(s).getName());


        }

        for (int i = 0; i < province.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）


            for (int c = 0; c < province.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                String CityName = province.get(i).getCities().get(c).getName();
                CityList.add(CityName);//添加城市


                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表


                //如果无地区数据，添加一个空地区，否则会出现数组越界的错误
                if (province.get(i).getCities().get(c).getName() == null
                        || province.get(i).getCities().get(c).getDistricts().size() == 0) {
                    // The blank entry gives such a city exactly one district, so district index 0
                    // exists, and the region text then ends in an empty district. The same blank
                    // entry is used when the city name is null, even if the city has districts.
                    City_AreaList.add("");
                } else {

                    for (int m = 0; m < province.get(i).getCities().get(c).getDistricts().size(); m++) {//该城市对应地区所有数据
                        String districts = province.get(i).getCities().get(c).getDistricts().get(m).getName();
                        City_AreaList.add(districts);
                    }
                }

                //添加该省所有地区数据
                Province_AreaList.add(City_AreaList);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }




}
