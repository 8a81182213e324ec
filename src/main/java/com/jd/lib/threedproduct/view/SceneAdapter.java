/*
 * RecyclerView adapter that lists SceneInfo entries as icon-and-name rows. Binding clears the
 * progress text and badge, marks a scene as state 3 when its local file already exists, and then
 * loads the icon. The icon load passes a SceneImageLoadingListener, which picks the badge or
 * progress text from the scene state once the load ends. Row clicks go through the adapter itself,
 * which reads the position stored in the row's tag.
 */
package com.jd.lib.threedproduct.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.common.utils.JDImageUtils;

import java.util.List;

public final class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> implements View.OnClickListener {
    /**
     * A null list is allowed and yields zero items, so onBindViewHolder is never reached without
     * data.
     */
    public List<SceneInfo> sceneList = null;
    private ItemClickListener itemClickListener = null;


    @Override
    public SceneAdapter.SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_scene_setting_list_item, parent, false);
        SceneAdapter.SceneViewHolder holder = new SceneAdapter.SceneViewHolder(view);
        // The adapter is the single click listener for every row; the position comes from the tag
        // set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SceneAdapter.SceneViewHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled row reports its current position.
        holder.itemView.setTag(position);
        SceneInfo info = sceneList.get(position);
        holder.nameView.setText(info.getName());
        holder.nameView.setSelected(info.isSelected());
        holder.iconView.setSelected(info.isSelected());
        // Recycled holders may still show a previous row's badge or progress, so both are reset
        // before the asynchronous icon load sets them again.
        holder.progressView.setText("");
        holder.progressView.setVisibility(View.GONE);
        holder.labelView.setVisibility(View.GONE);
        holder.labelView.setImageResource(0);

        // 文件已存在时更新下载状态
        String path = info.getLocalPath();
        if (!TextUtils.isEmpty(path) && ModelFiles.fileExists(path)) {
            // State 3 falls into the default branch of SceneImageLoadingListener, so a scene whose
            // file is present shows neither badge nor progress.
            info.setState(3);
        }

        // 加载图片
        JDImageUtils.displayImage(info.getIconUrl(), holder.iconView, null, true,
                new SceneImageLoadingListener(this, info, holder), null);

    }


    public SceneAdapter(List<SceneInfo> sceneList) {
        this.sceneList = sceneList;
    }

    final static class SceneViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView iconView;
        private final TextView nameView;
        final TextView progressView;
        final ImageView labelView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_scene_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_scene_name);
            progressView = (TextView) itemView.findViewById(R.id.tv_progress);
            labelView = (ImageView) itemView.findViewById(R.id.iv_label);
        }
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return sceneList == null ? 0 : sceneList.size();
    }

    @Override
    public final void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the boxed Integer from onBindViewHolder, unboxed by the cast.
            itemClickListener.onItemClick((int) v.getTag());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
