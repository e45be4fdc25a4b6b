/*
 * Sends the school screen's three requests and routes each result to ISchoolView.
 * requestSchoolInfo fetches the current school as a SchoolInfoBean, requestRecordSchool submits a
 * school name, and requestChangeShcool submits the chosen school, year and identity type. Every
 * callback hides the progress indicator before calling the view, and every failure goes to
 * onError.
 */
package com.jalrodex.xiaopa.business.menu.school;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SchoolPresenter extends BasePresenter<ISchoolView> {

    public void requestSchoolInfo() {
        // No query parameters are sent for the info request.
        networkRequest.get("http://api.example/user_me/school", null, true, new NetworkCallback<SchoolInfoBean>() {
            @Override
            protected void onSuccess(SchoolInfoBean data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }

    public void requestRecordSchool(String schoolName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", schoolName);
        // With the untyped callback the response body is not read; success only triggers
        // recordSuc.
        networkRequest.get("http://api.example/school/record", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().recordSuc();
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }


    public void requestChangeShcool(String schoolId, String year, String studentType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // The year is sent under the key schoolYear; a null argument is stored in the HashMap as a
        // null value.
        params.put("schoolYear", year);
        params.put("studentType", studentType);
        networkRequest.get("http://api.example/user_me/changeschool", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onChangeSuc();
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
