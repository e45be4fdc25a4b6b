/*
 * Runs the three network calls behind the school screen and passes each result back to the
 * attached ISchoolView: loading the profile, recording a school name the user could not find, and
 * changing the profile. Every callback hides the progress indicator first, on both success and
 * failure, and then calls the view. Failures from all three requests go to the same onError
 * callback.
 */
package com.jalrodex.xiaopa.main.menu.school;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SchoolPresenter extends BasePresenter<ISchoolView> {
    /**
     * The loaded bean is handed to the view with isEmpty fixed at true, whatever the response
     * holds.
     */
    public void requestSchoolInfo() {
        networkRequest.get("http://api.campus-app.example/user_me/school", null, true, new NetworkCallback<SchoolInfoBean>() {
            @Override
            protected void onSuccess(SchoolInfoBean data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int errorCode, String description) {
                hideProgress();
                getView().onError(errorCode, description);
            }
        });
    }

    public void requestRecordSchool(String schoolName) {
        // The name is sent as the single query parameter "name". The response body is not used;
        // only success or failure matters.
        final HashMap<String, String> paramns = new HashMap<>();
        paramns.put("name", schoolName);
        networkRequest.get("http://api.campus-app.example/school/record", paramns, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();

                getView().recordSuc();
            }

            @Override
            protected void onFail(int errorCode, String description) {
                hideProgress();
                getView().onError(errorCode, description);
            }
        });
    }

    /**
     * The map keys are the server's parameter names, so the activity's year goes out as
     * "schoolYear". Null arguments are put into the map as they are.
     */
    public void requestChangeShcool(String schoolId, String year, String studentType) {
        final HashMap<String, String> paramns = new HashMap<>();
        paramns.put("schoolId", schoolId);
        paramns.put("schoolYear", year);
        paramns.put("studentType", studentType);
        networkRequest.get("http://api.campus-app.example/user_me/changeschool", paramns, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onChangeSuc();
            }

            @Override
            protected void onFail(int errorCode, String description) {
                hideProgress();
                getView().onError(errorCode, description);
            }
        });
    }
}
