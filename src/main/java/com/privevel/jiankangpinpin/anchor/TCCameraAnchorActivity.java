package com.privevel.jiankangpinpin.anchor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.R;

/**
 * The anchor's live screen for room liveId, as OpenRoomActivity opens it once the room is open:
 * for now it shows the room's title and description and keeps what its caller hands it (the
 * red-packet setting, the cover, the featured product and the anchor's profile). Pushing the
 * stream and the room's messages come with the live-room component.
 */
public class TCCameraAnchorActivity extends AppCompatActivity {
    protected String liveId, authorId, liveTitle, liveDesc, imgUrl, productId, isCheckMoney, moneyCycle;
    protected String roomTitle, userId, userHeadPic, userNick, coverPic, userLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_anchor);
        liveId = getIntent().getStringExtra("liveId");
        authorId = getIntent().getStringExtra("authorId");
        liveTitle = getIntent().getStringExtra("liveTitle");
        liveDesc = getIntent().getStringExtra("liveDesc");
        imgUrl = getIntent().getStringExtra("imgUrl");
        productId = getIntent().getStringExtra("productId");
        isCheckMoney = getIntent().getStringExtra("isCheckMoney");
        moneyCycle = getIntent().getStringExtra("moneyCycle");
        roomTitle = getIntent().getStringExtra("room_title");
        userId = getIntent().getStringExtra("user_id");
        userHeadPic = getIntent().getStringExtra("user_headpic");
        userNick = getIntent().getStringExtra("user_nick");
        coverPic = getIntent().getStringExtra("cover_pic");
        userLocation = getIntent().getStringExtra("user_location");
        ((TextView) findViewById(R.id.anchor_live_title)).setText(liveTitle == null ? roomTitle : liveTitle);
        ((TextView) findViewById(R.id.anchor_live_desc)).setText(liveDesc);
    }
}
