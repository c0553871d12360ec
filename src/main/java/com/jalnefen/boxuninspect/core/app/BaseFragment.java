/*
 * Base fragment that shows a placeholder text view until a subclass supplies its own, injects
 * views once the view exists, and runs a permission check flow. requestMyPermissions maps a
 * request code to a permission group. checkMyPermission either calls onPermission at once or asks
 * only for the denied ones. onRequestPermissionsResult calls the same onPermission hook when every
 * permission is granted, and otherwise shows a toast.
 */
package com.jalnefen.boxuninspect.core.app;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.model.entity.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类Fragment
 */
public abstract class BaseFragment extends Fragment {

    protected final Logger logger = new Logger(this.getClass());

    /**
     * A detached fragment has a null activity, which also fails the instanceof test, so this
     * throws before the view exists and after the fragment is detached.
     */
    protected BaseActivity getBaseActivity() {
        if (!(getActivity() instanceof BaseActivity))
            throw new ClassCastException("Activity 必须继承自 BaseActivity");
        return (BaseActivity) getActivity();
    }


    public <V extends BaseManager> V getManager(Class<V> cles) {
        return getBaseActivity().getMyApplication().getManager(cles);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder view that shows the fragment's simple class name; subclasses override this
        // to inflate real layouts.
        TextView view = new TextView(getBaseActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(getClass().getSimpleName());
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, so injection sees the view actually returned by
        // onCreateView.
        ViewInjecter.inject(this, view);
    }


    /**
     * Shared by each check and cleared at its start, so it holds only the result of the most
     * recent check.
     */
    private List<String> deniedPermissions=new ArrayList<>();
    protected void requestMyPermissions(int requestCode) {
        // Codes 1001, 1002 and 1003 select the COMMON, PHOTO and STORE groups; any other code does
        // nothing and onPermission is never called.
        switch (requestCode) {
            case 1001:
                checkMyPermission(requestCode, Permission.COMMON);
                break;
            case 1002:
                checkMyPermission(requestCode, Permission.PHOTO);
                break;
            case 1003:
                checkMyPermission(requestCode, Permission.STORE);
                break;
        }
    }

    /**
     * The same code reaches onPermission on either path, so a subclass handles "already granted"
     * and "granted after asking" in one place.
     */
    private final void checkMyPermission(int code, String[] permissions) {
        deniedPermissions.clear();
        // When detached, the method returns without asking and without calling onPermission.
        if(getActivity()==null){
            return ;
        }
        for (String per : permissions) {
            if (ActivityCompat.checkSelfPermission(getActivity(), per) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(per);
            }
        }
        if (deniedPermissions.size() == 0) {//如果所有权限都通过了
            onPermission(code);
        } else {//询问权限
            try {
                // The list is non-empty here, so toArray returns a new array of its real size; for
                // example, two denied permissions give a two-element array.
                requestPermissions(deniedPermissions.toArray(new String[1]), code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty answer (the dialog was dismissed) grants nothing.
        boolean result = grantResults.length > 0;
        // Any single refusal fails the whole request. For example, {GRANTED, DENIED} sets result
        // to false and shows the toast.
        if (grantResults.length > 0) {
            for (int rst : grantResults) {
                if (rst != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }
        if (result) {//权限测试通过了
            onPermission(requestCode);
        } else {//权限不通过
            Toast.makeText(getActivity(), getString(R.string.permission_title), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hook that is called with the request code once every permission in that code's group is
     * granted; it does nothing by default.
     */
    protected void onPermission(int code) {

    }

}
