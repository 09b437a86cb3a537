/*
 * Shows the device's phone contacts in a scrolling list once contact and phone-state permissions
 * are granted. onCreate builds the view and then requests the permissions. The permission callback
 * either loads contacts through phoneContactUtils and refreshes the adapter, or shows a denial
 * dialog. The inner adapter reads the activity's phoneList field directly, so replacing that field
 * and calling notifyDataSetChanged is enough to redraw the rows.
 */
package net.drarorel.okms_hz.utils.phoneContacts;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.utils.PermissionUtil;

public class PhoneContactActivity extends MyBaseActivity {
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so the adapter reports zero rows until permission is granted and
     * showContacts replaces it.
     */
    private List<MyContacts> phoneList;
    private phoneAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contact);
        initView();
    }

    private void initView(){
        baseHeader.setTitle("手机联系人");
        recyclerView = findViewById(R.id.phone_contact_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This must be non-null before the adapter is attached, because getItemCount calls
        // phoneList.size().
        phoneList = new ArrayList<>();
        adapter = new phoneAdapter(this);
        recyclerView.setAdapter(adapter);
        // This is requested last so the recycler and adapter already exist when the callback may
        // call showContacts.
        openPermission();
    }

    /**
     * 申请权限
     */
    private void openPermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE};
        PermissionUtil.getInstance().requsetPermissions(this, new PermissionUtil.permissionNotifyListener() {
            @Override
            public void onPermission(Permission permission) {
                // Contacts load only when granted; any other result shows the missing-permission
                // dialog.
                if (permission.granted) {
                    showContacts();
                } else {
                    PermissionUtil.getInstance().showMissingPermissionDialog(PhoneContactActivity.this, PhoneContactActivity.this.getResources().getString(R.string.permission_denied_message));
                }
            }
        }, permissions);
    }

    /**
     * 获取所有联系人
     */
    private void showContacts() {
        // A new list can simply be assigned because the inner adapter reads this field on every
        // call and keeps no copy. notifyDataSetChanged then rebinds every row.
        phoneList = phoneContactUtils.getAllContacts(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class so it can reach the outer phoneList. With a single view
     * type, every row uses phoneHolder.
     */
    class phoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        public phoneAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The parent supplies the layout params, and attachToRoot is false because the
            // RecyclerView adds the view itself.
            View view = mInflater.inflate(R.layout.adapter_item_phone_contact, parent, false);
            return new phoneHolder(view);
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns phoneHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((phoneHolder) holder).bind(phoneList.get(position));
        }

        @Override
        public int getItemCount() {
            return phoneList.size();
        }

        public class phoneHolder extends RecyclerView.ViewHolder{

            private TextView mNameTV;
            private TextView mPhoneTV;

            public phoneHolder(View view) {
                super(view);
                mNameTV = view.findViewById(R.id.item_phone_contact_name);
                mPhoneTV = view.findViewById(R.id.item_phone_contact_phone);
            }

            public void bind(MyContacts contact){
                mNameTV.setText(contact.getName());
                mPhoneTV.setText(contact.getPhone());
            }

        }

    }

}
