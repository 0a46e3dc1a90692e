package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;

/**
 * Hub for the four installment information screens; each public handler takes the clicked View and
 * opens one of them.
 */
public class IdentifyActivity extends BaseActivity {
    private ImageView statusImage;

    public void accountInfo(View v) {
        startActivity(new Intent(this, AccountInfoActivity.class));
    }

    public void bankcardInfo(View v) {
        startActivity(new Intent(this, BankcardInfoActivity.class));
    }

    public void careerInfo(View v) {
        startActivity(new Intent(this, CareerInfoActivity.class));
    }

    public void contactsInfo(View v) {
        startActivity(new Intent(this, ContactsInfoActivity.class));
    }

    @Override
    protected void initView() {
        statusImage = (ImageView) findViewById(R.id.installment_identify_status_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.color_login_toolbar_1);
        setContentView(R.layout.activity_identify);
        setTitleText(getString(R.string.installment_identify_title));
    }


    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the image reflects changes made on those screens. Only a
        // "1111" prefix selects group1; a null installmentSteps (steps not loaded yet) selects group2.
        // installmentSteps must hold at least four characters or substring throws.
        if(AppConfig.installmentSteps != null && AppConfig.installmentSteps.substring(0,4).equals("1111")){
            statusImage.setImageResource(R.mipmap.location_group1);
        }else{
            statusImage.setImageResource(R.mipmap.location_group2);
        }
    }
}
