/*
 * Builds the product rows of an MSL form, each with a quantity field and, when the customer
 * setting unifies MSL with the price tracker, a price field. Binding writes the product's name, an
 * optional target quantity, the stored price and the stored quantity into the row. Typed prices
 * flow back to the ProductEntity through a TextWatcher. Gaining focus on a quantity field is
 * reported to a QuantityFocusListener with the row position. Whether the context is a
 * SubmitmslActivity or a GuidedCallsActivity decides which setting controls the title suffix.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.activities.msl.SubmitmslActivity;
import com.ralrazo.apps.androidapp.databinding.MslItemBinding;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class MslAdapter extends RecyclerView.Adapter<MslAdapter.MslHolder> {
    /**
     * mBinding and mEntity are overwritten on each bind and point at the row bound last.
     */
    MslItemBinding mBinding;
    Context mContext;
    LayoutInflater mInflater;
    List<ProductEntity> mList;
    ProductEntity mEntity;
    QuantityFocusListener mListener;
    CustomerSetting mSetting;

    public MslAdapter(CustomerSetting setting,Context context, List<ProductEntity> list,QuantityFocusListener listener) {
        mSetting=setting;
        mContext = context;
        mList = list;
        mListener=listener;
    }

    @NonNull
    @Override
    public MslHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        mBinding = MslItemBinding.inflate(mInflater,parent,false);
        return new MslHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MslHolder holder, int position) {
        // With recycling off, each holder stays tied to one row, so the price TextWatcher added
        // below stays on the EditText of the product it writes to.
        holder.setIsRecyclable(false);
        mEntity = mList.get(position);
        mBinding = holder.binding;
        // Any context that is not a SubmitmslActivity is cast to GuidedCallsActivity, and its view
        // model's setting decides the target suffix. For a product with quantity 5 and
        // placeOrdersFromMSLSubmissions on, the title ends in " [Target -> 5]".
        if (mContext instanceof SubmitmslActivity){
            mBinding.tvItem.setText(Utility.formatTitleStyle(mEntity.name)+((mSetting.placeOrdersFromMSLSubmissions)?" [Target -> "+mEntity.quantity+"]":""));
        }else {
            GuidedCallsActivity guidedCallsActivity = (GuidedCallsActivity) mContext;
            mBinding.tvItem.setText(Utility.formatTitleStyle(mEntity.name)+((guidedCallsActivity.activityViewmodel.setting.placeOrdersFromMSLSubmissions)?" [Target -> "+mEntity.quantity+"]":""));
        }
        if (mSetting.unifyMSLWithPriceTracker){
            mBinding.priceContainer.setVisibility(View.VISIBLE);
            mBinding.etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Tags let a caller find a product's fields: product id 42 gives a price field tagged
            // "price42" and a quantity field tagged with 42 itself.
            mBinding.etPrice.setTag("price" + mEntity.id);
            mBinding.etPrice.setHint("Price");
            // The typed price is kept on the product, as a row scrolled out of the list is let go.
            final ProductEntity entity = mEntity;
            // The stored price is set before the watcher is added, so restoring it does not
            // trigger a write back to the product.
            mBinding.etPrice.setText(entity.getCustomPrice());
            mBinding.etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    entity.setCustomPrice(s.toString());
                }
            });
        }
        mBinding.etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        mBinding.etQuantity.setTag(mEntity.id);
        mBinding.etQuantity.setHint("Quantity");
        mBinding.etQuantity.setHintTextColor(Color.parseColor("#696969"));

        try {
            // A null quantity shows as "0"; a value typed into this field is not written back to
            // the product here.
            if (mEntity.quantity != null) {
                mBinding.etQuantity.setText(String.valueOf(mEntity.quantity));
            } else {
                mBinding.etQuantity.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0 ;
    }

    public void handleSubmit() {

    }

    class MslHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        MslItemBinding binding;

        public MslHolder(@NonNull MslItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.etQuantity.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is reported, with the holder's position at that moment.
            if (mListener!=null&&hasFocus)mListener.onFocus(v,getAdapterPosition());
        }
    }

    public interface QuantityFocusListener {
        void onFocus(View v, int posn);
    }
}
