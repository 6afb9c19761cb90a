/*
 * Posts the platform code and the installed app's version name to the version-update endpoint. The
 * reply, parsed as VersionUpdateBean, goes to the RequestCallback.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.setting.bean.VersionUpdateBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

public class VersionUpdateModel extends BaseModel {
    public void getData(Context context, final RequestCallback callBack) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(ApiConstants.getApiHost());
        parameter.append(ApiConstants.versionUpdatePath);
        parameter.append("?");
        String url = parameter.toString();
        RequestParams params = new RequestParams();
        params.put("platform", "1");
        try {
            // The version name is read from this app's own PackageInfo; flags 0 asks for no extra
            // package data.
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup throws NameNotFoundException, the version falls back to
            // "1.0.0" so the request is still sent.
            params.put("version", "1.0.0");
            Logger.logDebug("e");
        }
        // Unlike the other setting models here, this call uses postWithoutLoading.
        postWithoutLoading(context, url, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String msg, T t) {
                // Any reply reaching onModel is passed on as a success, whatever its status.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, VersionUpdateBean.class);
    }
}
