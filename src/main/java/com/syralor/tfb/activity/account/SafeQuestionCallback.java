/*
 * Picks the recovery page to open from two facts: whether the user has security questions, and
 * whether fast cards were found. It stores the questions in AppConfig for that page, and relies on
 * PwdFindTypeListener having set hasFastCards first.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.Map;

class SafeQuestionCallback extends HttpCallback {
	final PwdFindTypeSelectActivity activity;

	SafeQuestionCallback(final PwdFindTypeSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
		super.onSuccess(resultXml, resultMap);
		// A new list is made for every reply, so questions from an earlier reply never remain.
		AppConfig.safeQuestions = new ArrayList<String>();
		
		final String isSafeQuestion = resultMap.get("is_safe_question");
        // The reply must contain is_safe_question, and "0" means no questions. No questions opens
        // type 1 with cards or type 4 without; questions open type 2 with cards or type 3 without.
        if (isSafeQuestion.equals("0")) {
            AppConfig.hasSafeQuestion = false;
            if (activity.hasFastCards) {
                FindPwdChooseTypeActivity.startWithType(activity, 1);
            } else {
                FindPwdChooseTypeActivity.startWithType(activity, 4);
            }
        } else {
            AppConfig.hasSafeQuestion = true;
            // Only the questions present are added, in order 1 to 3, so the list holds zero to
            // three entries.
            if (resultMap.get("question1") != null) {
                AppConfig.safeQuestions.add(resultMap.get("question1"));
            }
            if (resultMap.get("question2") != null) {
                AppConfig.safeQuestions.add(resultMap.get("question2"));
            }
            if (resultMap.get("question3") != null) {
                AppConfig.safeQuestions.add(resultMap.get("question3"));
            }
            if (activity.hasFastCards) {
                FindPwdChooseTypeActivity.startWithType(activity, 2);
            } else {
                FindPwdChooseTypeActivity.startWithType(activity, 3);
            }
        }
	}
}
