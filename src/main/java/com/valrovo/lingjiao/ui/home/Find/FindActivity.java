/*
 * Shows a Find detail screen that reads the int "id" extra and asks a FindPresenter to fetch the
 * matching Find record. The activity acts as the presenter's view, so results come back through
 * ShowFindDetail, which opens FindwebViewActivity with the record's h5url as the "url" extra.
 */
package com.valrovo.lingjiao.ui.home.Find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.Find;

public class FindActivity extends BaseActivity implements FindContract.FindView {
    FindPresenter findPresenter;
    int id;
    ImageView find_cover_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finddetaillayout);
        init();
    }

    private void init() {
        // A missing "id" extra gives 0, and that value is still passed on to the presenter.
        id = getIntent().getIntExtra("id", 0);
        find_cover_img = (ImageView) findViewById(R.id.find_cover_img);
        findPresenter = new FindPresenter(this);
        findPresenter.getFindDetail(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void ShowFindDetail(Find find) {
        String h5url = find.getH5url();
        Intent intent = new Intent(FindActivity.this, FindwebViewActivity.class);
        intent.putExtra("url", h5url);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void ShowError(Throwable throwable) {

    }
}
