/*
 * Shows the details of one offline order fetched by id. onCreate reads the id from the launching
 * intent, and initUI wires the views and a presenter, then starts the request while a loading
 * dialog is shown. The presenter answers through onSuccess or onFailed, and both dismiss that
 * dialog. onSuccess fills the text views from the first record, builds the add-on list behind the
 * three-column grid, works out the price lines and loads the two driving-licence images. The
 * resolved image URLs are kept in fields so that later taps on those images can open them full
 * size in ImageActivity.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.dialog.LoadDlg;
import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;
import com.jalnefen.boxuninspect.model.entity.RefundInfo;
import com.jalnefen.boxuninspect.presenter.NewOrderDetailPresenter;
import com.jalnefen.boxuninspect.presenter.view.NewOrderDetailView;
import com.jalnefen.boxuninspect.utils.BigDecimalUtils;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.adapter.OtherInfoAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineInfoDetailActivity extends BaseActivity implements NewOrderDetailView{

    /**
     * Order id read from the intent extra "id" and passed unchanged to the presenter; it is null
     * when the launching intent carries no such extra.
     */
    private String id;

    @FindViewById(R.id.list_view)
    RecyclerView list_view;

    @FindViewById(R.id.tv_order_number)
    TextView tv_order_number;

    @FindViewById(R.id.tv_order_create_time)
    TextView tv_order_create_time;

    @FindViewById(R.id.tv_order_from_source)
    TextView tv_order_from_source;

    @FindViewById(R.id.tv_car_number)
    TextView tv_car_number;

    @FindViewById(R.id.tv_engine_number)
    TextView tv_engine_number;

    @FindViewById(R.id.tv_machine_number)
    TextView tv_machine_number;

    @FindViewById(R.id.tv_insurance_agent)
    TextView tv_insurance_agent;

    @FindViewById(R.id.tv_insurance_date)
    TextView tv_insurance_date;

    @FindViewById(R.id.tv_inspect_date)
    TextView tv_inspect_date;

    @FindViewById(R.id.tv_product_service)
    TextView tv_product_service;

    @FindViewById(R.id.tv_energy_type)
    TextView tv_energy_type;

    @FindViewById(R.id.tv_gear_box_type)
    TextView tv_gear_box_type;

    @FindViewById(R.id.tv_agent_number)
    TextView tv_agent_number;

    @FindViewById(R.id.tv_user_name)
    TextView tv_user_name;

    @FindViewById(R.id.tv_user_phone)
    TextView tv_user_phone;

    @FindViewById(R.id.tv_inspect_price)
    TextView tv_inspect_price;

    @FindViewById(R.id.tv_other_price)
    TextView tv_other_price;

    @FindViewById(R.id.tv_discount_price)
    TextView tv_discount_price;

    @FindViewById(R.id.tv_total_price)
    TextView tv_total_price;

    /**
     * Included layout that holds the driving-licence views, which initUI looks up inside it
     * instead of through annotation injection.
     */
    @FindViewById(R.id.include_process)
    LinearLayout include_process;

    @FindViewById(R.id.ll_refund_box)
    LinearLayout ll_refund_box;//退款

    @FindViewById(R.id.tv_refund_date)
    TextView tv_refund_date;

    @FindViewById(R.id.tv_refund_money)
    TextView tv_refund_money;

    @FindViewById(R.id.tv_refund_remark)
    TextView tv_refund_remark;

    @FindViewById(R.id.tv_refund_reason)
    TextView tv_refund_reason;

    private LinearLayout ll_driver;
    private ImageView iv_driver_front;
    private ImageView iv_driver_back;

    /**
     * Full image URLs resolved in onSuccess; they stay null until then, so onClick ignores image
     * taps made before the data arrives or when the order has no such image.
     */
    private String imgDriverFront;
    private String imgDriverBack;

    private LoadDlg loadDlg;

    private OtherInfoAdapter adapter;

    private NewOrderDetailPresenter presenter;

    /**
     * List given to the adapter in initUI; onSuccess appends add-on lines to it and then calls
     * notifyDataSetChanged so the grid redraws from it.
     */
    List<String> otherInfo =  new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_info_detail);
        // initUI uses the annotated view fields, so injection has to run after setContentView and
        // before initUI.
        ViewInjecter.inject(this);

        id = getIntent().getStringExtra("id");

        loadDlg = new LoadDlg(this);

        initUI();
    }

    private void initUI() {

        // These three views sit inside the included process layout, so they are looked up through
        // include_process rather than the activity root.
        ll_driver = include_process.findViewById(R.id.ll_driver);
        iv_driver_front = include_process.findViewById(R.id.iv_driver_front);
        iv_driver_back = include_process.findViewById(R.id.iv_driver_back);

        presenter = new NewOrderDetailPresenter(this,this);

        // Three add-on items per grid row.
        list_view.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new OtherInfoAdapter(this, otherInfo);
        list_view.setAdapter(adapter);

        // The request is started and the dialog shown here; onSuccess and onFailed each dismiss
        // it.
        presenter.getOfflineDetailInfo(id);
        loadDlg.show();
    }

    @OnClick({R.id.iv_top_bar_back,R.id.iv_driver_front,R.id.iv_driver_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_top_bar_back://返回
                finish();
                break;
            case R.id.iv_driver_front://行驶证正面
                // TextUtils.isEmpty treats null as empty, so a tap before onSuccess has set the
                // URL does nothing.
                if(!TextUtils.isEmpty(imgDriverFront)){
                    showImageActivity(imgDriverFront);
                }
                break;
            case R.id.iv_driver_back://行驶证反面
                if(!TextUtils.isEmpty(imgDriverBack)){
                    showImageActivity(imgDriverBack);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查看图片
     */

    private void showImageActivity(String url){
        // Opens the image viewer with the URL passed under the extra key urlImage.
        Intent intent = new Intent();
        intent.setClass(this, ImageActivity.class);
        intent.putExtra("urlImage", url);
        startActivity(intent);
    }

    @Override
    public void onSuccess(List<NewOrderDetail> list) {
        // The dialog is closed and the success toast shown even when the list is null or empty, in
        // which case no view is changed.
        loadDlg.dismiss();
        ToastUtils.showToast(this,"加载成功");

        //显示商品内容
        if(list != null && list.size() > 0){
            // Only the first record is shown and any further records are ignored. A field that is
            // empty leaves its view with the layout's text, except the insurance and inspection
            // dates, which are cleared.
            NewOrderDetail bean = list.get(0);
            if(!TextUtils.isEmpty(bean.getOrderNumber())){
                tv_order_number.setText(bean.getOrderNumber());
            }
            if(!TextUtils.isEmpty(bean.getCreateTime())){
                tv_order_create_time.setText(bean.getCreateTime());
            }
            if(!TextUtils.isEmpty(bean.getFromSource())){
                // Source code "1" or "2" selects a fixed label; any other code leaves the view
                // unchanged.
                if(bean.getFromSource().equals("1")){
                    tv_order_from_source.setText("检采");
                }else if(bean.getFromSource().equals("2")){
                    tv_order_from_source.setText("香宾");
                }
            }
            if(!TextUtils.isEmpty(bean.getCarNumber())){
                tv_car_number.setText(bean.getCarNumber());
            }
            if(!TextUtils.isEmpty(bean.getEngineNumber())){
                // Shows only the last six characters: the 10-character value "ABC1234567" is cut
                // from index 4 and gives "234567"; values of six or fewer characters are shown
                // whole.
                if(bean.getEngineNumber().length() > 6){
                    tv_engine_number.setText(bean.getEngineNumber().substring(bean.getEngineNumber().length() - 6, bean.getEngineNumber().length()));
                }else{
                    tv_engine_number.setText(bean.getEngineNumber());
                }
            }
            if(!TextUtils.isEmpty(bean.getRecognitionCode())){
                // The recognition code is trimmed the same way, to its last six characters.
                if(bean.getRecognitionCode().length() > 6){
                    tv_machine_number.setText(bean.getRecognitionCode().substring(bean.getRecognitionCode().length() - 6, bean.getRecognitionCode().length()));
                }else{
                    tv_machine_number.setText(bean.getRecognitionCode());
                }
            }
            if(!TextUtils.isEmpty(bean.getInsuranceUnit())){
                tv_insurance_agent.setText(bean.getInsuranceUnit());
            }else{
                tv_insurance_agent.setText("");
            }
            // Keeps the first 10 characters, so a non-empty value must be at least that long or
            // substring throws.
            if(!TextUtils.isEmpty(bean.getInsuranceDate())){
                tv_insurance_date.setText(bean.getInsuranceDate().substring(0,10));
            }else{
                tv_insurance_date.setText("");
            }
            if(!TextUtils.isEmpty(bean.getShouldInspectVehicleDate())){
                // Same 10-character cut as the insurance date, with the same length requirement.
                tv_inspect_date.setText(bean.getShouldInspectVehicleDate().substring(0,10));
            }else{
                tv_inspect_date.setText("");
            }
            if(!TextUtils.isEmpty(bean.getProductService()) && !TextUtils.isEmpty(String.valueOf(bean.getRealPrice()))){
                tv_product_service.setText(bean.getProductService() + "¥" + BigDecimalUtils.add(String.valueOf(bean.getRealPrice()),"0.00",2));
            }
            if(!TextUtils.isEmpty(bean.getFuelType())){
                tv_energy_type.setText(bean.getFuelType());
            }
            if(!TextUtils.isEmpty(bean.getSpeedType())){
                tv_gear_box_type.setText(bean.getSpeedType());
            }
            if(!TextUtils.isEmpty(bean.getAgentNumber())){
                tv_agent_number.setText(bean.getAgentNumber());
            }
            if(!TextUtils.isEmpty(bean.getCarName())){
                tv_user_name.setText(bean.getCarName());
            }
            if(!TextUtils.isEmpty(bean.getCarPhone())){
                tv_user_phone.setText(bean.getCarPhone());
            }

            //退款信息
            if(bean.getRefundMap() != null){
                // The refund block is visible only when the record carries refund data; the else
                // branch hides it.
                ll_refund_box.setVisibility(View.VISIBLE);
                RefundInfo refundInfo = bean.getRefundMap();

                if(!TextUtils.isEmpty(refundInfo.getRefundTime())){
                    tv_refund_date.setText(refundInfo.getRefundTime());
                }
                if(!TextUtils.isEmpty(refundInfo.getRefundMoney())){
                    tv_refund_money.setText("¥" + refundInfo.getRefundMoney());
                }
                if(!TextUtils.isEmpty(refundInfo.getRefundRemark())){
                    tv_refund_remark.setText(refundInfo.getRefundRemark());
                }
                if(!TextUtils.isEmpty(refundInfo.getRefundReason())){
                    // Reason codes "0" to "3" map to fixed labels; an unknown code leaves the view
                    // unchanged.
                    if(refundInfo.getRefundReason().equals("0")){
                        tv_refund_reason.setText("其他原因");
                    }else if(refundInfo.getRefundReason().equals("1")){
                        tv_refund_reason.setText("安检不合格");
                    }else if(refundInfo.getRefundReason().equals("2")){
                        tv_refund_reason.setText("尾检不合格");
                    }else if(refundInfo.getRefundReason().equals("3")){
                        tv_refund_reason.setText("综检不合格");
                    }

                }

            }else{
                ll_refund_box.setVisibility(View.GONE);
            }
            //附加品
            Map<String, String> map = bean.getAttachMap();
            // Stays empty when there are no add-ons, so the other-price line then shows no
            // bracketed list.
            String attachSummary = "";
            if(map != null && map.size() > 0){
                attachSummary = "(";//附加额外品
                for (Map.Entry<String,String> entry : map.entrySet()) {
                    // Each add-on becomes one grid item such as "a ¥10" and is also chained into
                    // the summary followed by " + "; items follow the map's own iteration order.
                    String attachItem = entry.getKey() + " ¥" + entry.getValue();
                    otherInfo.add(attachItem);

                    attachSummary = attachSummary + attachItem + " + ";
                }
                adapter.notifyDataSetChanged();
                // Strips the trailing " + " the loop leaves. For entries a→10 and b→5 it yields
                // "(a ¥10 + b ¥5)". With no entries attachSummary stays "" and no parentheses appear.
                attachSummary = attachSummary.substring(0,attachSummary.length() - 3) + ")";
            }
            //检采车费用
            String realPrice = BigDecimalUtils.add(String.valueOf(bean.getRealPrice()),"0.00",2);
            tv_inspect_price.setText(String.format(getString(R.string.inspect_car_price), realPrice));

            //其他额外商品
            String attachPrice = BigDecimalUtils.add(String.valueOf(bean.getAttachPrice()),"0.00",2);
            // The bracketed summary and the add-on amount fill the two placeholders of other_price
            // in that order.
            tv_other_price.setText(String.format(getString(R.string.other_price),attachSummary,BigDecimalUtils.add(attachPrice,"0.00",2)));
            //行驶证
            if(!TextUtils.isEmpty(bean.getDrivingLicenseFaceImg())){
                // A value without "http" in it is treated as a relative path and given the fixed
                // image host prefix; otherwise it is used as given.
                if(!bean.getDrivingLicenseFaceImg().contains("http")){//判断是否有http
                    imgDriverFront = "http://pict.example/"+bean.getDrivingLicenseFaceImg();
                }else{
                    imgDriverFront = bean.getDrivingLicenseFaceImg();
                }
                // The resolved URL stays in imgDriverFront for onClick, and Glide shows the
                // launcher icon until the image loads.
                Glide.with(this).load(imgDriverFront).placeholder(R.mipmap.ic_launcher).into(iv_driver_front);
            }
            if(!TextUtils.isEmpty(bean.getDrivingLicenseBackImg())){
                if(!bean.getDrivingLicenseBackImg().contains("http")){//判断是否有http
                    // Same prefix rule as the front image.
                    imgDriverBack = "http://pict.example/"+bean.getDrivingLicenseBackImg();
                }else{
                    imgDriverBack = bean.getDrivingLicenseBackImg();
                }
                Glide.with(this).load(imgDriverBack).placeholder(R.mipmap.ic_launcher).into(iv_driver_back);
            }
            //优惠卷
            String favorablePrice = BigDecimalUtils.add(String.valueOf(bean.getFavorablePrice()),"0.00",2);
            tv_discount_price.setText(String.format(getString(R.string.discount_price),BigDecimalUtils.add(favorablePrice,"0.00",2)));
            //总价格
            String serviceModePrice = BigDecimalUtils.add(String.valueOf(bean.getServiceModePrice()),"0.00",2);
            String totalPrice = "";
            // Source "2" orders add the service-mode price to the order total, so 100 and 20 give
            // 120; any other source, including null, shows the order total less 0.00, that is
            // unchanged. Putting the literal first keeps a null source from throwing.
            if("2".equals(bean.getFromSource())){
                totalPrice = BigDecimalUtils.add(String.valueOf(bean.getOrderTotalAmount()),serviceModePrice,2);
            }else{
                totalPrice = BigDecimalUtils.sub(String.valueOf(bean.getOrderTotalAmount()),"0.00",2);
            }
            tv_total_price.setText(String.format(getString(R.string.total_price),totalPrice));
        }

    }

    @Override
    public void onFailed(int resultCode, String errorString) {
        // On failure the dialog is closed and the presenter's error text is shown; the views keep
        // their layout text.
        loadDlg.dismiss();
        ToastUtils.showToast(this,errorString);


    }
}
