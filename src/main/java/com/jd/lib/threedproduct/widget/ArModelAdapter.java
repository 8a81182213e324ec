/*
 * RecyclerView adapter for ARModel items, showing each model's image, name and price. The model
 * whose sku matches the selected one, ignoring case, is drawn at 0.6 alpha. Prices that are
 * unparseable or at most 1.0 show a fixed empty-price string. Taps on the image go through
 * ModelClickListener, which reads the position tag set during binding and calls the public
 * listener. setModels and setSelectedModel only replace fields and do not notify the RecyclerView
 * themselves.
 */
package com.jd.lib.threedproduct.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.List;

public final class ArModelAdapter extends RecyclerView.Adapter<ArModelAdapter.ModelViewHolder> {
    public List<ARModel> models;
    private ARModel selectedModel;
    public OnModelClickListener listener;
    private View itemView;
    /**
     * Image options shared by every row; the initializer block turns on disk caching once, when
     * the adapter is built.
     */
    private JDDisplayImageOptions imageOptions = new JDDisplayImageOptions();

    {
        imageOptions.cacheOnDisk(true);
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The last inflated row view is kept in a field because onBindViewHolder takes its Context
        // from it to format the price.
        itemView = inflater.inflate(R.layout.item_armodel_list, null);
        return new ModelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        // With no model list, binding leaves the row as it is.
        if (models == null || models.size() < position) {
            return;
        }
        ARModel model = models.get(position);
        JDImageUtils.displayImage(model.imagePath, holder.imageView, imageOptions, true, new ModelImageLoadingListener(this), null);
        // Equal skus, compared without regard to case, dim the row so the current model stands
        // out.
        if (selectedModel != null && selectedModel.sku.equalsIgnoreCase(model.sku)) {
            holder.modelLayout.setAlpha(0.6f);
        } else {
            holder.modelLayout.setAlpha(1.0f);
        }
        holder.detailView.setText(model.pname);
        float price;
        try {
            price = Float.parseFloat(model.price);
        } catch (Exception e) {
            price = 0;
        }
        // For example, "0.99" or "abc" shows the empty-price string, while "29.9" passes the
        // original text, not the float, into the price format.
        if (price <= 1.0) {
            holder.priceView.setText(itemView.getContext().getString(R.string.tv_model_empty));
        } else {
            holder.priceView.setText(itemView.getContext().getString(R.string.tv_price, model.price));
        }

        holder.imageView.setTag(position);
        // A new click listener is created on each bind; it finds the position through the image's
        // tag.
        holder.imageView.setOnClickListener(new ModelClickListener(this));
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public final void setSelectedModel(ARModel selectedModel) {
        this.selectedModel = selectedModel;
    }

    public final void setModels(List<ARModel> models) {
        if (models != null) {
            this.models = models; //设置数据
        } else {
            // A null argument becomes an empty list, so getItemCount and binding never see null
            // after this call.
            this.models = new ArrayList<ARModel>();
        }
    }

    static final class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView detailView;
        TextView priceView;
        LinearLayout modelLayout;
        SimpleDraweeView imageView;

        public ModelViewHolder(View itemView) {
            super(itemView);
            detailView = (TextView) itemView.findViewById(R.id.tv_model_detail);
            priceView = (TextView) itemView.findViewById(R.id.tv_model_price);
            modelLayout = (LinearLayout) itemView.findViewById(R.id.ll_model);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.img_model);
        }
    }

    public interface OnModelClickListener {
        void onModelClick(int position);
    }
}
