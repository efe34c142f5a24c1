/*
 * Shows one group's chat and sends to it. initData reads the group from the intent and loads the
 * newest page, and pull-down asks for the page before the first message's time. While the screen
 * is in front, pushes for this group are caught and each is fetched by its id. Sending puts a
 * LocalChattingItem into the adapter at once: text goes by request, and pictures go by
 * PictureUploadThread, which reports back through handler. withFaces turns face codes into images,
 * both in the rows bound here and in the input field.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PatternMatcher;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.group.ChattingItem;
import com.cysara.feike.domain.group.ChattingItemParserBean;
import com.cysara.feike.domain.group.ChattingListParserBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A group's chat (extras groupId, groupName): the newest messages, older pages on pull-down, text
 * with faces, pictures, copy on long press, and messages pushed while the screen is shown. The
 * rows are bound here.
 */
public class ChattingActivity extends BaseActivity implements ItemBinder<ChattingItem>,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, Handler.Callback {

	static final String TAG = ChattingActivity.class.getName();

	/** Faces are the drawables ic_face_1 to ic_face_8; in a text a face is written [fN]. */
	private static final int FACE_COUNT = 8;
	/**
	 * Group 1 holds the digits of a code, so "[f3]" gives "3".
	 */
	private static final Pattern FACE_CODE = Pattern.compile("\\[f(\\d+)\\]");

	ChattingAdapter adapter;
	PullToRefreshListView listView;
	/** The messages of the pages loaded so far, oldest first. */
	List<ChattingItem> messageList = new ArrayList<ChattingItem>();
	/** The picked picture file to send. */
	String picturePath;
	/** Hears PictureUploadThread: 20 sent, 21 failed with KEY_MESSAGE. */
	Handler handler = new Handler(this);
	private String groupId;
	private String groupName;
	private EditText inputEdit;
	private GridView faceGrid;
	private PhotoPickerHelper photoPicker;
	private ChattingPushReceiver pushReceiver;
	private ImageRequestBuilder pictureLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.group_chatting_activity);
		listView = (PullToRefreshListView) findViewById(R.id.group_chatting_list);
		adapter = new ChattingAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnItemLongClickListener(this);
		inputEdit = (EditText) findViewById(R.id.group_chatting_input);
		faceGrid = (GridView) findViewById(R.id.group_chatting_faces);
		List<Integer> faces = new ArrayList<Integer>();
		// The face grid's items are the numbers 1 to FACE_COUNT, one per cell.
		for (int i = 1; i <= FACE_COUNT; i++) {
			faces.add(i);
		}
		PagedAdapter<Integer> faceAdapter = new PagedAdapter<Integer>(this, new FaceGridAdapterBinder(this));
		faceAdapter.setItems(faces);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(this);
		findViewById(R.id.group_chatting_send).setOnClickListener(this);
		findViewById(R.id.group_chatting_face).setOnClickListener(this);
		findViewById(R.id.group_chatting_picture).setOnClickListener(this);
		// The picker gets its activity results only through onActivityResult below;
		// ChattingSendCallback hears the outcome.
		photoPicker = new PhotoPickerHelper(this, new ChattingSendCallback(this));
		// Rows show ic_launcher while a remote picture loads, and also when the load fails.
		pictureLoader = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
		pictureLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	protected void initData() {
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		setTitle(groupName);
		setBackButton();
		setRightButtonWithText("群信息", R.drawable.top_right_button_bg, this);
		// 0 asks for the newest page; later pages pass a message time instead.
		loadPage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JpushReceiver sends each chat push as an ordered broadcast; catching this group's ones
		// shows them here and keeps the notification away.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("feike");
		filter.addDataAuthority("messagechattinggroup", null);
		filter.addDataPath("/" + groupId, PatternMatcher.PATTERN_LITERAL);
		// SYSTEM_HIGH_PRIORITY - 1 is 999, so this receiver runs before ordinary-priority
		// receivers of the ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		pushReceiver = new ChattingPushReceiver(this);
		// A new receiver is registered here and unregistered in onPause, so a push is taken only
		// while the chat is in front.
		registerReceiver(pushReceiver, filter);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(pushReceiver);
		super.onPause();
	}

	/** Loads the page of messages before the time, the newest page for 0. */
	private void loadPage(long time) {
		// Each request asks for 20 messages; time 0 gives the newest page.
		GroupRequest.send(this, "groups/messages.php", ChattingListParserBean.class, new ChattingListCallback(this),
				"groupId", groupId, "time", time, "count", 20);
	}

	/** Loads one pushed message and adds it at the end. */
	void loadMessage(String messageId) {
		GroupRequest.send(this, "groups/message.php", ChattingItemParserBean.class, new ChattingItemCallback(this),
				"groupId", groupId, "messageId", messageId);
	}

	/** Sends the picked picture (picturePath), or else the typed text, and shows it at once. */
	void sendMessage(boolean withPicture) {
		ChattingItem item;
		if (withPicture) {
			// The picture item has no text and shows the local file while the upload thread sends
			// it.
			item = new LocalChattingItem(null, picturePath);
			new PictureUploadThread(this, item).start();
		} else {
			String text = inputEdit.getText().toString();
			// Text that is only whitespace sends nothing and leaves the input as it is.
			if (AppUtils.isEmpty(text.trim())) {
				return;
			}
			item = new LocalChattingItem(text, null);
			// The input is cleared before the request goes out, so from here the text lives only
			// in the item and the request.
			inputEdit.setText("");
			GroupRequest.send(this, "groups/send-message.php", BaseParserBean.class, new ChattingResultCallback(this),
					"groupId", groupId, "text", text);
		}
		// The item is shown before the server answers, for text and picture alike.
		adapter.addItem(item);
		// Selecting the position equal to the count scrolls the list to its end.
		listView.getRefreshableView().setSelection(adapter.getCount());
	}

	/** The upload address of a picture message, after the server URL. */
	String buildUploadPath(ChattingItem item) {
		return "groups/send-picture.php" + GroupRequest.uploadQuery(this, groupId);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both 20 and 21 close the progress dialog; only 21 carries text to show, and it is read
		// from the message's data bundle.
		dismissDialog();
		if (msg.what == 21) {
			showToast(msg.getData().getString("KEY_MESSAGE"));
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_chatting_send:
			sendMessage(false);
			break;
		case R.id.group_chatting_face:
			// Each tap on the face button toggles the grid between shown and gone.
			faceGrid.setVisibility(faceGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.group_chatting_picture:
			photoPicker.showPicker(0, 0);
			break;
		case R.id.common_title_btn_right:
			GroupInfoParseBean group = new GroupInfoParseBean();
			group.setId(groupId);
			group.setName(groupName);
			// The group is passed as a Parcelable that is built from the id and name alone.
			startActivity(new Intent(this, GroupInfomationActivity.class).putExtra("group", (Parcelable) group));
			break;
		}
	}

	/** Pull-down loads the page before the oldest message shown. */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(adapter.getFirstTime());
	}

	/** A face of the grid goes into the input at the cursor. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code goes through withFaces so the input shows the face image, while the text
		// underneath keeps the code that is sent.
		inputEdit.getText().insert(inputEdit.getSelectionStart(), withFaces("[f" + view.getTag() + "]"));
	}

	/** A long press on a text message offers to copy it. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count the pull-to-refresh header views, so they are subtracted to get
		// the adapter index.
		ChattingItem item = adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
		// A picture-only message has no text, so it returns false and the long press gets normal
		// handling.
		if (AppUtils.isEmpty(item.getText())) {
			return false;
		}
		startActionMode(new ChattingCopyCallback(this, item));
		return true;
	}

	/** The text with each face code shown as its face. */
	CharSequence withFaces(String text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = FACE_CODE.matcher(text);
		while (matcher.find()) {
			// The drawable is looked up by name at run time, so "[f3]" finds ic_face_3. A number
			// with no such drawable gives 0 and stays as plain text.
			int resId = getResources().getIdentifier("ic_face_" + matcher.group(1), "drawable", getPackageName());
			if (resId != 0) {
				// The span covers the whole code, for example characters 3 to 7 of "hi [f3]", so
				// the image replaces all of it.
				spannable.setSpan(new ImageSpan(this, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	@Override
	public View createView(LayoutInflater inflater, ChattingItem item, int position) {
		// Every row uses one layout; bindView fills it and hides what an item lacks.
		return inflater.inflate(R.layout.group_chatting_item, null);
	}

	@Override
	public void bindView(View view, ChattingItem item, int position) {
		TextView nameText = (TextView) view.findViewById(R.id.group_chatting_item_name);
		TextView timeText = (TextView) view.findViewById(R.id.group_chatting_item_time);
		TextView contentText = (TextView) view.findViewById(R.id.group_chatting_item_text);
		ImageView pictureView = (ImageView) view.findViewById(R.id.group_chatting_item_picture);
		// A message with no user gets my own account's nickname.
		nameText.setText(item.getUser() != null ? item.getUser().getNickName() : AppUtils.getAccount(this).getNickname());
		timeText.setText(AppUtils.formatTime(item.getTime()));
		contentText.setVisibility(item.getText() != null ? View.VISIBLE : View.GONE);
		contentText.setText(item.getText() != null ? withFaces(item.getText()) : "");
		// The picture view is shown only when the item has a small picture.
		pictureView.setVisibility(item.getPictureSmall() != null ? View.VISIBLE : View.GONE);
		if (item.isLocalPicture()) {
			// A local picture is decoded at full size, straight from the file in getPictureBig.
			pictureView.setImageBitmap(BitmapFactory.decodeFile(item.getPictureBig()));
		} else if (item.getPictureSmall() != null) {
			// The load request is stored as the view's tag, and the shared displayer is then given
			// the view.
			pictureView.setTag(pictureLoader.build(item.getPictureSmall(), this));
			MyApplication.getRequestManager().getDisplayer().display(pictureView);
		}
	}
}
