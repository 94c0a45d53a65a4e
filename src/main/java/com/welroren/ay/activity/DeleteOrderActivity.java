package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welroren.ay.R;

/**
 * Confirmation dialog for deleting an order. Confirm asks OrderDetailActivity.detail to delete the
 * order, and both buttons close the dialog.
 */
public class DeleteOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView textview_cancel,textview_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_order);
        initView();
    }

    private void initView() {
        textview_cancel = (TextView) findViewById(R.id.textview_cancel);
        textview_confirm = (TextView) findViewById(R.id.textview_confirm);
        textview_cancel.setOnClickListener(this);
        textview_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textview_cancel:
                finish();
                break;
            case R.id.textview_confirm:
                // When detail is null, confirming just closes the dialog without deleting
                // anything.
                if (OrderDetailActivity.detail!=null){
                    OrderDetailActivity.detail.deleteOrder();
                }
                finish();
                break;
        }
    }
}
