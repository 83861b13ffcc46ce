/*
 * Collects feedback text and a contact address, checks that both are filled, and sends them with a
 * request whose callback is this fragment. A non-empty reply message is shown in a toast and the
 * screen then closes. A separate button calls a fixed support number.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class FeedbackActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, the fragment manager restores the existing fragment, so adding one
        // again would put a second copy on the screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedbackFragment()).commit();
        }
    }

    public static class FeedbackFragment extends BaseFragment {

        @ViewInject(R.id.feedback_content_view)
        private EditText feedbackContentView;

        @ViewInject(R.id.address_edit_view)
        private EditText addressEditView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.feedback_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
        }

        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            // Any non-empty message is shown and closes the screen whatever the code is; an empty
            // message leaves the screen open.
            if(!TextUtils.isEmpty(msg)){
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }

        @OnClick(R.id.back_event)
        public void backEvent(View view) {
            getActivity().onBackPressed();

        }

        @OnClick(R.id.submit)
        public void submit(View view) {
            // Only the address is trimmed, so an address made of spaces is rejected while content
            // made of spaces is sent.
            String  content = feedbackContentView.getText().toString();
            String address = addressEditView.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_content_empty_alert), Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(address)){
                Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_address_empty_alert), Toast.LENGTH_SHORT).show();
            }else {
                // The fragment is passed as the callback, and its connnectFinish override shows
                // the reply.
                AppRequest.StartSubmitFeedbackRequest(getActivity(), null, this, content, address);
            }
        }




        @OnClick(R.id.connection_me)
        public void connection_me(View view){
            String number = getString(R.string.suggest_number);
            // ACTION_CALL dials immediately and needs the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
            startActivity(intent);
        }
    }
}
