/*
 * Shows the book named by a scanned code and lets the user add it to their books. The scan text
 * arrives as the "content" intent extra and is parsed into an AuthorizeCard. BookPresenter uses
 * that card to fetch the book, which comes back through showSaomiaoResult. Tapping the confirm
 * text builds a BookAuthorizeRequest from the same card plus the device model and a device id, and
 * addBook or addFail then reports the outcome. A failed lookup shows its message and closes the
 * screen.
 */
package com.valrovo.lingjiao.ui.book;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.maning.mndialoglibrary.MProgressDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.AuthorizeCard;
import com.valrovo.lingjiao.base.request.BookAuthorizeRequest;
import com.valrovo.lingjiao.base.tools.SystemTools;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

public class SaoMiaoBookActivity extends BaseActivity implements View.OnClickListener,SaomiaoBookContract.View {

    private ImageView book_cover_img;
    private TextView book_subject_txt;
    private TextView book_info_txt;
    private TextView sure_txt;
    /**
     * Raw scanned text from the "content" extra; read once in init and parsed again on each
     * resume.
     */
    String Content;
    BookPresenter bookPresenter;
    /**
     * Parsed scan, set in onResume and read by onClick to build the add request.
     */
    AuthorizeCard card;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saomiaobook_layout);
        init();

    }


    /**
     * Must run after setContentView, because the views are looked up in that layout; the presenter
     * is created here so onResume can use it.
     */
    private void init() {
        Content=getIntent().getStringExtra("content");
        book_cover_img=(ImageView)this.findViewById(R.id.book_cover_img);
        book_subject_txt=(TextView)this.findViewById(R.id.book_subject_txt);
        book_info_txt=(TextView)this.findViewById(R.id.book_info_txt);
        sure_txt=(TextView)this.findViewById(R.id.sure_txt);
        bookPresenter=new BookPresenter(this);
        sure_txt.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Content is parsed as JSON into an AuthorizeCard on every resume, so the book lookup is
        // repeated each time the screen returns to front. onClick reads this card field. Text that
        // is no card closes the screen.
        try {
            card= JSONObject.parseObject(Content,AuthorizeCard.class);
        } catch (JSONException e) {
            card = null;
        }
        if (card == null) {
            Toast.makeText(this, "扫描格式不对，请确认", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bookPresenter.getSaoMiaoResult(card);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sure_txt:
                // The progress dialog stays up until addBook or addFail dismisses it.
                MProgressDialog.showProgress(this,"添加课本...");
                // Pairs the card's book id and authorization card id with the device model and a
                // device id from SystemTools.
                BookAuthorizeRequest request=new BookAuthorizeRequest(card.getBookid(),card.getAuthorizeCardId(),SystemTools.getSystemModel(),SystemTools.getUniqueId(getApplicationContext()));
                bookPresenter.addBook(request);
                break;
        }
    }

    @Override
    public void showSaomiaoResult(Book book) {
        // A null book leaves the views as laid out; a null cover skips only the image load, and
        // the subject and intro are still set.
        if(book!=null){
            if(book.getCover()!=null){
                Glide.with(this).load(book.getCover()).into(book_cover_img);
            }
            book_subject_txt.setText(book.getSubject());
            book_info_txt.setText(book.getIntro());
        }
    }

    @Override
    public void addBook(Result result) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this,"添加课本成功!",Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Keeps the screen open so the user can try again; the dialog started in onClick is dismissed
     * first.
     */
    @Override
    public void addFail(Throwable throwable, String number) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this, ErrorUtils.showError(throwable,number), Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike addFail, the number string itself is the toast text, and the screen closes, leaving
     * nothing to confirm.
     */
    @Override
    public void showError(Throwable throwable,String number) {
        Toast.makeText(this,number,Toast.LENGTH_SHORT).show();
        finish();
    }
}
