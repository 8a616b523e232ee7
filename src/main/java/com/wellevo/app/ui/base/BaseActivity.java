/*
 * Screens extend this class to get reflective view binding and a shared error toast. injectViews
 * is package-visible so BaseFragment can run it against the fragment's root view. showErrorMsg
 * turns a failed Retrofit call into user-facing text.
 */
package com.wellevo.app.ui.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.wellevo.app.data.ApiErrorMessage;
import com.wellevo.app.models.ErrorMessage;
import com.wellevo.app.utils.ToastUtils;
import com.wellevo.app.utils.views.InjectView;
import com.wellevo.app.utils.views.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit.RetrofitError;

/**
 * Binds the @InjectView fields once the content view is set.
 */
public class BaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews(this, getWindow().getDecorView());
    }

    public int getDimenByRateWidth(float px) {
        return ViewUtils.getDimenByRateWidth(px);
    }

    /**
     * Shows the cached description of the server error's code, or ErrorMessage.SERVER_ERROR.
     */
    public void showErrorMsg(RetrofitError error) {
        String msg = null;
        try {
            // A null body and an exception while parsing both leave msg null, so the default text
            // is shown.
            ApiErrorMessage body = (ApiErrorMessage) error.getBodyAs(ApiErrorMessage.class);
            if (body != null) {
                msg = ErrorMessage.getDescByCode(body.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(this, msg != null ? msg : ErrorMessage.SERVER_ERROR);
    }

    static void injectViews(final Object owner, View root) {
        try {
            // getDeclaredFields covers only the concrete class, so annotated fields declared in a
            // superclass are not bound.
            for (Field field : owner.getClass().getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                // An id that is absent from root leaves the field set to null.
                View view = root.findViewById(inject.id());
                field.setAccessible(true);
                field.set(owner, view);
                if (!TextUtils.isEmpty(inject.click())) {
                    // getMethod finds only public methods taking exactly one View, so the named
                    // handler must be public. A missing one raises NoSuchMethodException, which is
                    // rethrown below as a RuntimeException.
                    final Method method = owner.getClass().getMethod(inject.click(), View.class);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(owner, v);
                            } catch (Exception e) {
                                // Exceptions from the handler arrive wrapped in
                                // InvocationTargetException and are rethrown unchecked, because
                                // onClick cannot declare checked exceptions.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
