/*
 * Lists country codes built from a string-array resource and posts the chosen CountryBean on
 * RxBus, where AlterNumActivity's subscription picks it up, then closes. onCreate binds the views,
 * and initView fills mData and attaches an AreaCodeAdapter that reports the selection to onSelect.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.AreaCodeAdapter;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.util.ArrayList;

public class AreaCodeActivity extends BaseActivity implements AreaCodeAdapter.OnListSelectListener{
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    private ArrayList<CountryBean> mData = new ArrayList<>();
    private CountryBean countryBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area_code_choice_layout);
        ButterKnife.bind(this);

        initView();
        ChangeFonts( (ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.choice_area_title));

        // mData is filled before the adapter is created, so the adapter has the full list from the
        // start.
        getCountryList();

        homeFgFindList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        homeFgFindList.setAdapter(new AreaCodeAdapter(this, mData, this));
    }

    private void getCountryList() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (String aCountryList : countryList) {
            // Each entry is split on a literal asterisk, and its first and second parts go into
            // CountryBean in that order; for example, "A*B" gives "A" and "B". An entry without an
            // asterisk makes country[1] throw.
            String[] country = aCountryList.split("\\*");
            CountryBean countryBean = new CountryBean(country[0], country[1]);
            mData.add(countryBean);
        }
    }



    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that ButterKnife.bind set in onCreate.
        ButterKnife.unbind(this);
    }

    /**
     * Posts the bean on RxBus, where AlterNumActivity's subscription writes its code into the area
     * label, then closes this list.
     */
    @Override
    public void onSelect(CountryBean countryBean) {
        RxBus.getInstance().post(countryBean);
        finish();
    }
}
