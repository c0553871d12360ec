/*
 * Submits a deposit request through the first host's api and reports the outcome to a
 * DepositPresent. onDeposit puts the form values and the id of Me.info() into one map and sends
 * it. The call runs on an IO thread, and the presenter is called back on the Android main thread.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.DepositApi;
import com.jalnefen.boxuninspect.model.entity.BaseEntity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.presenter.DepositPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DepositModel extends BaseModel<DepositApi> {
    /**
     * May be null; each callback checks before use, so a missing presenter just drops the result.
     */
    private DepositPresent presenter;

    public DepositModel(Class<DepositApi> tClass, DepositPresent presenter) {
        super(tClass);
        this.presenter = presenter;
    }

    public void onDeposit(String amount, String payeeAccount, String payeeRealName, String remark) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("payeeAccount", payeeAccount);
        map.put("payeeRealName", payeeRealName);
        map.put("remark", remark);
        map.put("userId", Me.info().id);

        // Only success or failure is passed on; the response body is not forwarded.
        api.onDeposit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<BaseEntity> response) {
                        if (presenter != null)
                            presenter.onSuccess();
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null)
                            presenter.onFailed(code, message);
                    }
                });
    }

}
