package org.dync.giftlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.dync.giftlibrary.widget.GiftModel;

import java.util.List;

/**
 * Stand-in for the dync gift library's GiftPanelControl (not served): the gifts as a grid of
 * "name / price" cells in the RecyclerView (no pages, so the ViewPager and dots stay unused).
 * A tap selects a gift (GiftListener); a tap on the selected gift sends it (GiftListener2).
 */
public class GiftPanelControl {

    public interface GiftListener {
        void getGiftInfo(String giftPic, String giftName, String giftPrice, String giftId);
    }

    public interface GiftListener2 {
        void getGiftInfo2(String giftPic, String giftName, String giftPrice, String giftId);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private GiftListener listener;
    private GiftListener2 listener2;
    private int selected = -1;

    public GiftPanelControl(Context context, ViewPager viewPager, RecyclerView recyclerView, LinearLayout dotsLayout) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setGiftListener(GiftListener listener) {
        this.listener = listener;
    }

    public void setGiftListener2(GiftListener2 listener2) {
        this.listener2 = listener2;
    }

    public void init(List<GiftModel> gifts) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(8, 16, 8, 16);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GiftModel gift = gifts.get(position);
                TextView cell = (TextView) holder.itemView;
                cell.setText(gift.getGiftName() + "\n" + gift.getGiftPrice());
                cell.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
                cell.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    GiftModel g = gifts.get(pos);
                    if (pos == selected) {
                        if (listener2 != null) {
                            listener2.getGiftInfo2(g.getGiftPic(), g.getGiftName(), g.getGiftPrice(), g.getGiftId());
                        }
                    } else {
                        selected = pos;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.getGiftInfo(g.getGiftPic(), g.getGiftName(), g.getGiftPrice(), g.getGiftId());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        });
    }
}
