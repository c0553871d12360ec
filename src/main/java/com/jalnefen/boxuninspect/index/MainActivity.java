/*
 * Home screen for a logged-in station: it shows the station name and wallet, sends taps to the
 * settings, order, wallet, withdrawal, support-call and logout flows, and runs an app-update flow.
 * On creation, UpdatePresent checks for a new version and WalletPresent loads the wallet, and
 * their results come back through the UpdateView and WalletView callbacks. A newer version opens
 * VersionInfoDlg; accepting it starts VersionUpdateManager, which hands the downloaded file to
 * openApkInstall. Wallet data cached in finaAcctEntity and account decides whether the withdrawal
 * buttons work and is passed on to DepositActivity.
 */
package com.jalnefen.boxuninspect.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.dialog.LogoutDlg;
import com.jalnefen.boxuninspect.dialog.StationInfoDlg;
import com.jalnefen.boxuninspect.dialog.VersionInfoDlg;
import com.jalnefen.boxuninspect.jpush.JPushManager;
import com.jalnefen.boxuninspect.model.entity.FinaAcctEntity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.UpdateInfoEntity;
import com.jalnefen.boxuninspect.model.entity.WalletEntity;
import com.jalnefen.boxuninspect.presenter.UpdatePresent;
import com.jalnefen.boxuninspect.presenter.WalletPresent;
import com.jalnefen.boxuninspect.presenter.view.UpdateView;
import com.jalnefen.boxuninspect.presenter.view.WalletView;
import com.jalnefen.boxuninspect.update.DownloadSuccess;
import com.jalnefen.boxuninspect.update.VersionUpdateManager;
import com.jalnefen.boxuninspect.utils.BigDecimalUtils;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.activity.DepositActivity;
import com.jalnefen.boxuninspect.view.activity.DepositDetailActivity;
import com.jalnefen.boxuninspect.view.activity.DetailActivity;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;
import com.jalnefen.boxuninspect.view.activity.NewOrderActivity;
import com.jalnefen.boxuninspect.view.activity.SettingActivity;

import java.io.File;

public class MainActivity extends BaseActivity implements UpdateView, VersionInfoDlg.OnOperationListener, DownloadSuccess , WalletView {

    @FindViewById(R.id.tv_station_name)
    TextView tv_station_name;
    @FindViewById(R.id.tv_wallet_money)
    TextView tv_wallet_money;
    @FindViewById(R.id.version_code_view)
    TextView version_code_view;
    @FindViewById(R.id.tv_ali_pay_account)
    TextView tv_ali_pay_account;

    private UpdatePresent uPresent;
    private WalletPresent present;
    private VersionInfoDlg versionInfoDlg;
    /**
     * Saved by onUpdateSuccess and read by onUpdate for the download URL, so onUpdate relies on a
     * successful check having run first.
     */
    private UpdateInfoEntity updateInfoEntity;
    /**
     * Stays null until a wallet load returns a bound payout account; the withdrawal and
     * withdrawal-record taps refuse while it is null.
     */
    private FinaAcctEntity finaAcctEntity;
    /**
     * Raw balance string from the last wallet load, handed to DepositActivity unformatted.
     */
    private String account;

    /**
     * These request codes tell apart the results that arrive in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int GOTO_DEPOSIT_REQUEST_CODE = 0x111;
    private static final int REQUEST_CALL_PERMISSION = 0x112;
    private static final int REQUEST_INSTALL = 0x113;

    VersionUpdateManager manager;
    /**
     * Path of the downloaded package, kept so the install can be retried after the user returns
     * from the install-permission settings.
     */
    private String apkLocal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection runs after setContentView, so the annotated fields resolve against the
        // inflated layout before initUI uses them.
        ViewInjecter.inject(this);
        uPresent = new UpdatePresent(this, this);
        uPresent.onUpdate();
        present = new WalletPresent(this,this);
        initUI();
    }

    private void initUI() {
        // Falls back to the app name when the stored login info has no station name.
        if (Me.info().name != null) {
            tv_station_name.setText(Me.info().name);
        } else {
            tv_station_name.setText(getString(R.string.app_name));
        }
        version_code_view.setText("V2.2.2");
        // Starts the wallet request, whose outcome arrives in onSuccess or onFailed.
        present.onWallet();
    }


    @OnClick({R.id.tv_setting, R.id.rl_station_info, R.id.rl_order_manager, R.id.tv_wallet_detail,
            R.id.tv_deposit, R.id.tv_deposit_detail, R.id.rl_service_num, R.id.rl_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            //设置
            case R.id.tv_setting:
                onGotoSetting();
                break;

            //站信息
            case R.id.rl_station_info:
                showStationInfoDlg();
                break;

            //订单查询
            case R.id.rl_order_manager:
                onGotoNewOrderInfo(1);
                break;

            //钱包详情
            case R.id.tv_wallet_detail:
                onGotoDetail();
                break;

            //提现
            case R.id.tv_deposit:
                // finaAcctEntity is set only by onSuccess, so before the wallet loads, or when no
                // account is bound, a toast is shown instead.
                if (finaAcctEntity != null) {
                    onGotoDeposit();
                } else {
                    ToastUtils.showToast(MainActivity.this, "未绑定支付宝账号，请联系客服绑定");
                }
                break;

            //提现记录
            case R.id.tv_deposit_detail:
                if (finaAcctEntity != null) {
                    onGotoDepositDetail();
                } else {
                    ToastUtils.showToast(MainActivity.this, "未绑定支付宝账号，请联系客服绑定");
                }
                break;

            //联系客服
            case R.id.rl_service_num:
                callService();
                break;

            case R.id.rl_logout:
                onShowLogout();
                break;
        }
    }

    private void onGotoSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void onGotoDeposit() {
        Intent intent = new Intent(this, DepositActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FinaAcctEntity",finaAcctEntity);
        bundle.putString("account", account);
        intent.putExtras(bundle);
        startActivityForResult(intent, GOTO_DEPOSIT_REQUEST_CODE);
    }

    private void onGotoDepositDetail() {
        startActivity(new Intent(this, DepositDetailActivity.class));
    }

    private void onGotoDetail() {
        startActivity(new Intent(this, DetailActivity.class));
    }

    /**
     * 跳转到订单列表
     */
    private void onGotoNewOrderInfo(int flag) {
        Intent intent = new Intent(this, NewOrderActivity.class);
        intent.putExtra(NewOrderActivity.FRG_FLAG,flag);
        startActivity(intent);
    }

    private void callService() {
        // The same confirm dialog class as logout is reused here; only confirming leads to
        // dialing.
        LogoutDlg logoutDlg = new LogoutDlg(this);
        logoutDlg.setListener(new LogoutDlg.OnOperationListener() {
            @Override
            public void onSubmit() {
                // From Lollipop on, a missing permission fires a request and dialing waits for
                // onRequestPermissionsResult; older versions dial at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (checkAndRequestPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                        call();
                    }
                } else {
                    call();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        logoutDlg.show("4000000000", "拨打");
    }

    private void call() {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is checked first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:4000000000"));
        startActivity(intent);
    }

    private void onShowLogout() {
        LogoutDlg dlg = new LogoutDlg(this);
        dlg.setListener(new LogoutDlg.OnOperationListener() {
            @Override
            public void onSubmit() {
                // The stored login is cleared and the push alias removed before the login screen
                // opens.
                Me.info().logout();
                JPushManager.getManager().removeAlias();
                showLogin();
            }

            @Override
            public void onCancel() {

            }
        });
        dlg.show();
    }

    /**
     * 显示站信息对话框
     */
    private void showStationInfoDlg() {
        StationInfoDlg dlg = new StationInfoDlg(this);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show(Me.info().stno, Me.info().name, Me.info().address);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and only finishes on submit, rather than leaving at once.
        LogoutDlg dlg = new LogoutDlg(this);
        dlg.setListener(new LogoutDlg.OnOperationListener() {
            @Override
            public void onSubmit() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dlg.show("确认退出程序吗？");
    }

    public void showLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing means back from the login screen cannot return to this logged-out home screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpdateSuccess(UpdateInfoEntity updateInfoEntity) {
        this.updateInfoEntity = updateInfoEntity;
        // Only a reported version code above 28 opens the dialog; anything else leaves the screen
        // as it is.
        if (updateInfoEntity.getVersionCode() > 28) {
            onVersionDlg(updateInfoEntity.getVersion(), updateInfoEntity.getContent());
        }
    }

    private void onVersionDlg(String version, String msg) {
        // Created once and then reused, so repeated checks do not stack dialogs.
        if (versionInfoDlg == null) {
            versionInfoDlg = new VersionInfoDlg(this);
            versionInfoDlg.setListener(this);
        }
        // Cannot be dismissed by back or an outside tap, so the user has to answer through the
        // dialog's buttons.
        versionInfoDlg.setCancelable(false);
        versionInfoDlg.setCanceledOnTouchOutside(false);
        versionInfoDlg.show(version, msg);
    }

    @Override
    public void onUpdate() {
        manager = new VersionUpdateManager(this, this);
        manager.setDOWNLOAD_URL(updateInfoEntity.getDownUrl());
        manager.startDoanloadAndShowDialog(this);
    }

    @Override
    public void onNoUpdate() {
        finish();
    }

    @Override
    public void onUpdateFailed(int codeInfo, String msg) {

    }


    @Override
    public void openApkInstall(String file) {
        // Kept so that onActivityResult can call this again with the same path after the
        // permission screen.
        this.apkLocal = file;//保存安装包路径
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File newFile = new File(file);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From N on, a file URI may not be passed to another app, so the package goes through the
        // FileProvider authority with a read grant; older versions use the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.jalnefen.boxuninspect.fileprovider", newFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            //兼容android o
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on, this app must be allowed to install unknown apps; without that, the
                // settings screen opens and the install waits for its result instead of starting.
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {//没有权限
                    startInstallPermissionSettingActivity();
                } else {
                    startActivity(intent);
                    // The activity closes once the installer has been launched.
                    finish();
                }
            } else {
                startActivity(intent);
                finish();
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
            startActivity(intent);
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act: a finished withdrawal reloads the wallet, and a return from
        // the install settings retries the install with the saved path.
        if (resultCode == RESULT_OK) {
            if (requestCode == GOTO_DEPOSIT_REQUEST_CODE) {
                present.onWallet();//更新钱包
            } else if (requestCode == REQUEST_INSTALL) {//安装Apk
                openApkInstall(apkLocal);
            }
        }
    }

    private void hideInputMethod() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onSuccess(WalletEntity entity) {
        if (entity != null) {
            account = entity.getAmount();
            if (!TextUtils.isEmpty(account)) {
                // The balance is shown only when the amount string is non-empty, and it goes
                // through BigDecimalUtils.add with "0.00" at scale 2 instead of being shown raw.
                tv_wallet_money.setText(BigDecimalUtils.add(account,"0.00",2));
            }
            finaAcctEntity = entity.getFinAcct();
            if (finaAcctEntity != null) {
                // Account info longer than three characters is masked to its first three plus
                // seven asterisks, so "1234" shows "123*******"; three or fewer characters, or
                // empty info, show as they are.
                if (!TextUtils.isEmpty(entity.getFinAcct().getAccInfo()) && entity.getFinAcct().getAccInfo().length() > 3) {
                    tv_ali_pay_account.setText(entity.getFinAcct().getAccInfo().substring(0,3) + "*******");
                } else {
                    tv_ali_pay_account.setText(entity.getFinAcct().getAccInfo());
                }
            } else {
                tv_ali_pay_account.setText("未绑定支付宝");
            }
        } else {
            // A null entity means the server returned no wallet, so the screen keeps its previous
            // values and only a toast appears.
            ToastUtils.showToast(MainActivity.this,"钱包账户不存在，请联系管理员。");
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        ToastUtils.showToast(this,msg);
    }

    /**
     * 检查权限，未授予时发起申请
     */
    public boolean checkAndRequestPermission(String permission,int requestCode) {
        // Returns true only when the permission is already granted; otherwise it fires the request
        // and returns false, and the answer arrives in onRequestPermissionsResult with the same
        // request code.
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            granted = false;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result array, which occurs when the request is interrupted, counts as a
            // denial; a grant dials immediately without showing the dialog again.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//用户不同意，向用户展示该权限作用
                ToastUtils.showToast(MainActivity.this,"请允许拨号权限后再试");
            } else {
                call();
            }
        }
    }
}
