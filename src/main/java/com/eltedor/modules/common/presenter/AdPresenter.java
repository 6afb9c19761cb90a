/*
 * Fetches ad data through AdModel with a caller-supplied token and hands the outcome to the view.
 * The presenter passes itself as the RequestCallback, so the model's success and failure results
 * reach IAdInterface unchanged.
 */
package com.eltedor.modules.common.presenter;

import android.content.Context;

import com.eltedor.modules.common.interfaces.IAdInterface;
import com.eltedor.modules.common.model.AdModel;
import com.torsanor.net.RequestCallback;

/** 
* @ClassName: AdPresenter 
* @Description: 广告数据Presenter
*/
public class AdPresenter implements RequestCallback{

    private Context mCtx;
    private AdModel mAdModel;
    private IAdInterface mAdView;
    
    public AdPresenter(Context context, IAdInterface iadInterface){
        mCtx = context;
        mAdModel = new AdModel(context);
        mAdView = iadInterface;
    }
    
    public void netAdData(String token){
        this.mAdModel.getAdData(token, this);
    }
    

    @Override
    public <T> void onSuccess(T results) {
        
        // With no view attached, results are dropped silently, both here and in onFail.
        if(mAdView != null){
            mAdView.getAdDataSuccess(results);
        }
    }

    @Override
    public <T> void onFail(T results) {
        if(mAdView!=null){
            mAdView.getAdDataFail(results);
        }
    }
}
