/*
 * Lets a user recover a password by answering the security questions held in
 * AppConfig.safeQuestions. onCreate fills in up to three question labels and hides the answer rows
 * past the list size. It also binds a SubmitGuard to the submit button with only the visible
 * answer fields. Tapping submit posts all three answers to safeQuestionVerifyUrl, and
 * FindPwdQuestionCallback handles the reply. The other-way button opens FindPwdChooseTypeActivity
 * and closes this screen.
 */
package com.syralor.tfb.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.view.CustomEditText;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Security-question recovery screen. It shows one answer row per question in
 * AppConfig.safeQuestions, for up to three questions.
 */
public class FindPwdByQuestionActivity extends BaseActivity {


    /**
     * The three answer fields are bound in onCreate, not in initView. onViewClick reads them when
     * it builds the request.
     */
    private CustomEditText answer1Edit;


    private CustomEditText answer2Edit;


    private CustomEditText answer3Edit;

    /**
     * Launches this screen with no extras; all of its content comes from AppConfig.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPwdByQuestionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Left empty because every view lookup here happens in onCreate, after setContentView.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button:

                // All three answer keys are always sent. With fewer questions, the hidden rows
                // contribute whatever their fields hold. The TreeMap keeps the parameters sorted
                // by key.
                TreeMap<String, String> map = new TreeMap<>();

                map.put("oper_type", "1");
                map.put("key", "YOUR_API_KEY");
                map.put("user_type", "1");
                map.put("answer1", answer1Edit.getText().toString());
                map.put("answer2", answer2Edit.getText().toString());
                map.put("answer3", answer3Edit.getText().toString());

                HttpClient.post(this, AppConfig.safeQuestionVerifyUrl, map, true, new FindPwdQuestionCallback(this));

                break;

            case R.id.findPwdOtherWayButton:

                // finish() after starting the chooser removes this screen from the back stack, so
                // Back from the chooser does not return here.
                FindPwdChooseTypeActivity.start(this);
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_question);
        setTitleText(getString(R.string.find_pwd_question));

        // The list size picks the layout below: 3 shows all rows, 2 hides row three, and 1 hides
        // rows two and three. Any other size sets no question text and binds no SubmitGuard.
        ArrayList<String> questions = AppConfig.safeQuestions;

        Button submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(this);

        Button otherWayButton = (Button) findViewById(R.id.findPwdOtherWayButton);
        otherWayButton.setOnClickListener(this);

        findViewById(R.id.answer_layout1);
        View answerLayout2 = findViewById(R.id.answer_layout2);
        View answerLayout3 = findViewById(R.id.answer_layout3);

        TextView questionView1 = (TextView) findViewById(R.id.question1);
        TextView questionView2 = (TextView) findViewById(R.id.question2);
        TextView questionView3 = (TextView) findViewById(R.id.question3);

        answer1Edit = (CustomEditText) findViewById(R.id.answer1);
        answer2Edit = (CustomEditText) findViewById(R.id.answer2);
        answer3Edit = (CustomEditText) findViewById(R.id.answer3);

        // Each branch passes only the visible answer fields to SubmitGuard.bind, so the guard is
        // never given a hidden row.
        if (3 == questions.size()) {
            questionView1.setText(questions.get(0));
            questionView2.setText(questions.get(1));
            questionView3.setText(questions.get(2));

            SubmitGuard guard = new SubmitGuard();
            guard.bind(submitButton, answer1Edit, answer2Edit, answer3Edit);
        }

        if (2 == questions.size()) {
            questionView1.setText(questions.get(0));
            questionView2.setText(questions.get(1));
            answerLayout3.setVisibility(View.GONE);

            SubmitGuard guard = new SubmitGuard();
            guard.bind(submitButton, answer1Edit, answer2Edit);

        }

        if (1 == questions.size()) {
            questionView1.setText(questions.get(0));
            answerLayout2.setVisibility(View.GONE);
            answerLayout3.setVisibility(View.GONE);

            SubmitGuard guard = new SubmitGuard();
            guard.bind(submitButton, answer1Edit);
        }
    }
}
