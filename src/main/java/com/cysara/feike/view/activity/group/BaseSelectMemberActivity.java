/*
 * Base screen for picking users from a pull-to-refresh list with a search box. initViews makes
 * this activity the listener for the list, the search input, the clear button and a right-hand
 * "完成" button. initData reads the title and the single-choice flag from the intent, creates the
 * lists, then runs prepareData and the subclass's loadUsers. Row clicks and checkbox changes both
 * flip a user's selected flag and keep selectedUsers in step, dropping earlier picks when single
 * choice is on. Finishing hands the picks back to the caller as the activity result.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.SelectMemberItemBinder;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员页其他选择页基类
 */
public abstract class BaseSelectMemberActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener<ListView> {


    private String title;
    protected PagedAdapter<SelectableUserParserBean> adapter;
    protected List<SelectableUserParserBean> users;
    /**
     * Users currently picked, in pick order. Within this class's handlers, every entry has its
     * selected flag set, no user appears twice, and with single choice it holds at most one.
     */
    protected ArrayList<SelectableUserParserBean> selectedUsers;
    protected PullToRefreshListView listView;
    protected EditText searchInput;
    private View clearButton;
    /**
     * 是否覆盖选择，即单选
     */
    private boolean singleChoice;

    @Override
    protected void initViews() {
        setContentView(R.layout.group_create_activity);
        listView = (PullToRefreshListView) findViewById(R.id.lv_content);
        SelectMemberItemBinder binder = new SelectMemberItemBinder(this, this);
        adapter = new PagedAdapter<SelectableUserParserBean>(this, binder);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input_keywords);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        clearButton = findViewById(R.id.search_input_delete);
        clearButton.setOnClickListener(this);
        setRightButtonWithText("完成", R.drawable.top_right_button_bg, this);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("KEY_TITLE");
        // The extra key must be the exact string KEY_SINGLE_CHIOCE; when the extra is absent,
        // several users may be picked.
        singleChoice = getIntent().getBooleanExtra("KEY_SINGLE_CHIOCE", false);
        setTitle(getTitleText());
        users = new ArrayList<SelectableUserParserBean>();
        selectedUsers = new ArrayList<SelectableUserParserBean>();
        // prepareData runs after both lists exist and before loadUsers, so a subclass can set up
        // state that its load needs.
        prepareData();
        loadUsers();
    }

    protected CharSequence getTitleText() {
        return title;
    }

    /**
     * Hook run before loadUsers; does nothing here.
     */
    protected void prepareData() {
    }

    protected abstract void loadUsers();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_btn_right: {
                submitSelection();
            }
            break;
            case R.id.search_input_delete: {
                searchInput.setText("");
            }
            break;
        }
    }

    private void submitSelection() {
        // An empty selection reports RESULT_CANCELED instead of an empty list. Either way, the
        // screen then closes through onBackPressed.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            Intent data = new Intent();
            data.putExtra("users", selectedUsers);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        onBackPressed();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position counts one row ahead of the data, so one is subtracted; a negative
        // index is clamped to the first item.
        int index = position - 1;
        if (index < 0) {
            index = 0;
        }
        SelectableUserParserBean user = adapter.getItem(index);
        // The flag is flipped first, and its new value decides whether the user leaves or joins
        // selectedUsers; contains keeps a user from being added twice.
        user.setSeleted(!user.isSeleted());
        if (!user.isSeleted()) {
            selectedUsers.remove(user);
        } else if (!selectedUsers.contains(user)) {
            // With single choice, picking B while A is selected unmarks A and clears the list,
            // leaving selectedUsers as [B].
            if (singleChoice) {
                for (SelectableUserParserBean tmpUser : selectedUsers) {
                    tmpUser.setSeleted(false);
                }
                selectedUsers.clear();
            }
            selectedUsers.add(user);
        }
        // Redraws every row, so flags cleared on other users show up too.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the box has text.
        if (AppUtils.isNotEmpty(s.toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action reloads; returning true consumes it, and any other
        // action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadUsers();
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox's tag must hold the row's user, or the cast fails.
        SelectableUserParserBean user = (SelectableUserParserBean) buttonView.getTag();
        user.setSeleted(isChecked);
        if (isChecked) {
            if (!selectedUsers.contains(user)) {
                if (singleChoice) {
                    for (SelectableUserParserBean tmpUser : selectedUsers) {
                        tmpUser.setSeleted(false);
                    }
                    selectedUsers.clear();
                }
                selectedUsers.add(user);
            }
        } else {
            selectedUsers.remove(user);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the ids with commas and trims the trailing comma. Ids 3 and 7 give "3,7," (length 4),
     * which is cut back by one to "3,7". An empty list gives "".
     */
    public static String joinUserIds(List<SelectableUserParserBean> selectedUsers) {
        StringBuffer buffer = new StringBuffer();
        for (SelectableUserParserBean user : selectedUsers) {
            buffer.append(user.getUserId()).append(",");
        }
        String splitString = ",";
        if (buffer.length() > splitString.length()) {
            buffer.setLength(buffer.length() - splitString.length());
        }
        return buffer.toString();
    }


}
