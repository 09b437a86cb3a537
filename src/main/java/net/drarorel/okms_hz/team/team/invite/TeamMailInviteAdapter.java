/*
 * Backs the list of email inputs with one editable row for each string in mDatas plus an add row
 * at the end. The list starts with one empty string. The add row appends another, the clear icon
 * blanks an entry in place, and typing writes the trimmed text back into the list.
 * TeamMailInviteActivity reads that list through getDatas. Rows are told apart by view type, which
 * is the layout resource id.
 */
package net.drarorel.okms_hz.team.team.invite;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;

public class TeamMailInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private ArrayList<String> mDatas;
    /**
     * Holds only the watcher created most recently; each bind of an edit row replaces it.
     */
    private TextWatcher mTextWatcher;

    public TeamMailInviteAdapter(Context mContext) {
        this.mContext = mContext;
        mDatas = new ArrayList<>();
        mDatas.add("");
    }

    /**
     * Returns the live list rather than a copy, so the caller sees each edit at once and could
     * change it too.
     */
    public ArrayList<String> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the layout id returned by getItemViewType, so any type other than the
        // edit layout becomes an add row.
        if (i == R.layout.item_mail_invite_edit) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mail_invite_edit, viewGroup, false);
            return new EditViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mail_invite_add, viewGroup, false);
            return new AddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int finalPos) {
        if (viewHolder instanceof EditViewHolder) {
            final EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
            editViewHolder.etMail.setText(mDatas.get(finalPos));
            // Puts the cursor at the end of the restored text.
            editViewHolder.etMail.setSelection(editViewHolder.etMail.getText().length());
            // A blank row hides the clear icon with INVISIBLE, which keeps its space in the row
            // layout.
            if (mDatas.get(finalPos) != null && mDatas.get(finalPos).trim().length() > 0) {
                editViewHolder.ivClear.setVisibility(View.VISIBLE);
            } else {
                editViewHolder.ivClear.setVisibility(View.INVISIBLE);
            }
            editViewHolder.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing keeps the row and only empties its string; finalPos is the position
                    // at bind time, and notifyDataSetChanged rebinds the rows afterwards.
                    mDatas.set(finalPos, "");
                    notifyDataSetChanged();
                }
            });
            editViewHolder.etMail.clearFocus();
            // Removes the last created watcher from this field before making a new one; if that
            // watcher is on another field, the call has no effect.
            if (mTextWatcher != null) {
                editViewHolder.etMail.removeTextChangedListener(mTextWatcher);
            }
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int position = viewHolder.getLayoutPosition();
                    // Writes only while this field has focus and the holder still shows the
                    // position it was bound for, so a watcher left on a rebound row cannot
                    // overwrite another entry.
                    if (editViewHolder.etMail.hasFocus() && position == finalPos) {
                        if (editable != null && editable.toString().trim().length() > 0) {
                            editViewHolder.ivClear.setVisibility(View.VISIBLE);
                            mDatas.set(finalPos, editable.toString().trim());

                        } else {
                            editViewHolder.ivClear.setVisibility(View.INVISIBLE);
                            mDatas.set(finalPos, editable.toString().trim());
                        }
                    }
                }
            };
            editViewHolder.etMail.addTextChangedListener(mTextWatcher);
        } else {
            ((AddViewHolder) viewHolder).tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends a blank entry: with two entries the count goes from 3 rows to 4 and
                    // the add row moves to position 3.
                    mDatas.add("");
                    notifyDataSetChanged();
                    hideKeyboard();
                }
            });
        }
    }

    private void hideKeyboard() {
        // Casts mContext to Activity, so the adapter must be built with an Activity, as
        // TeamMailInviteActivity does.
        InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are edit rows, and position size is the add row.
        if (position < mDatas.size()) {
            return R.layout.item_mail_invite_edit;
        }
        return R.layout.item_mail_invite_add;
    }

    @Override
    public int getItemCount() {
        // One extra row for the add button; the starting single empty entry gives 2 rows.
        return mDatas != null ? mDatas.size() + 1 : 1;
    }

    private class AddViewHolder extends RecyclerView.ViewHolder {
        private View tvAdd;

        public AddViewHolder(View view) {
            super(view);
            tvAdd = view.findViewById(R.id.tv_add);
        }
    }

    private class EditViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivClear;
        private final EditText etMail;

        public EditViewHolder(View view) {
            super(view);
            etMail = (EditText) view.findViewById(R.id.et_mail);
            ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        }
    }
}
