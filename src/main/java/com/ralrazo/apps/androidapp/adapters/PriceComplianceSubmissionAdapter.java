/*
 * Drives three list shapes for price compliance submissions: product rows, category rows and
 * category tabs. The shape is fixed by whichever public constructor is called, and each
 * constructor takes a different listener type. listType decides the layout that is inflated, the
 * view holder subclass and the cast applied to each element of the raw items list. For PRODUCT the
 * list must hold ProductPriceComplianceSubmission, and for the other two
 * ProductCategoryPriceComplianceSubmission. Product rows write edits back into items, and every
 * other mutator ends in notifyChanges, which redraws the whole list.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.viewholders.CategoryPriceComplianceViewHolder;
import com.ralrazo.apps.androidapp.viewholders.CategoryTabViewHolder;
import com.ralrazo.apps.androidapp.viewholders.PriceComplianceViewHolder;
import com.ralrazo.apps.androidapp.viewholders.ProductPriceComplianceViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PriceComplianceSubmissionAdapter extends RecyclerView.Adapter<PriceComplianceViewHolder> {

    private final Context mContext;
    /**
     * Raw list whose element type depends on listType. It keeps the caller's list object as given,
     * so set and add here change that same list.
     */
    private List items;
    private final LayoutInflater mLayoutInflater;
    private final PriceComplianceSubmissionAdapter.AdapterType listType;
    private PriceComplianceSubmissionAdapter.ProductCategoryPriceComplianceListener productCategoryPriceComplianceListener;
    private PriceComplianceSubmissionAdapter.ProductPriceComplianceListener productPriceComplianceListener;
    private ProductCategoryTabListener productCategoryTabListener;
    /**
     * Index of the tab drawn as selected. It is read only when binding PRODUCT_CATEGORY_TAB rows
     * and starts on the first tab.
     */
    private int selectedPosition = 0;
    public boolean hideEditText = false;
    public boolean showDetailingCheckBox = false;
    /**
     * Product ids whose rows are bound as checked. The product constructor stores the caller's
     * set, and the other constructors pass a new empty set.
     */
    public Set<Long> selectedForDetailing = new HashSet<>();


    /**
     * Every public constructor delegates here and then sets exactly one of the three listeners,
     * leaving the other two null.
     */
    private PriceComplianceSubmissionAdapter(Boolean hideEditText, Boolean showDetailingCheckBox, Context context, Set<Long> selectedForDetailing, List items, PriceComplianceSubmissionAdapter.AdapterType type) {
        mContext = context;
        this.items = items;
        mLayoutInflater = LayoutInflater.from(context);
        this.listType = type;
        this.hideEditText = hideEditText;
        this.showDetailingCheckBox = showDetailingCheckBox;
        this.selectedForDetailing = selectedForDetailing;
    }

    /**
     * Tab list: the detailing checkbox is always off.
     */
    public PriceComplianceSubmissionAdapter(boolean hideEditText, Context context, List items, ProductCategoryTabListener productCategoryTabListener) {
        this(hideEditText, false, context, new HashSet<>(), items, PriceComplianceSubmissionAdapter.AdapterType.PRODUCT_CATEGORY_TAB);
        this.productCategoryTabListener = productCategoryTabListener;
    }

    /**
     * The only constructor that accepts showDetailingCheckBox and an initial selection set.
     */
    public PriceComplianceSubmissionAdapter(boolean hideEditText, boolean showDetailingCheckBox, Context context, Set<Long> selectedForDetailing, List items, ProductPriceComplianceListener productPriceComplianceListener) {
        this(hideEditText, showDetailingCheckBox, context, selectedForDetailing, items, PriceComplianceSubmissionAdapter.AdapterType.PRODUCT);
        this.productPriceComplianceListener = productPriceComplianceListener;
    }

    public PriceComplianceSubmissionAdapter(boolean hideEditText, Context context, List items, PriceComplianceSubmissionAdapter.ProductCategoryPriceComplianceListener productCategoryPriceComplianceListener) {
        this(hideEditText, false, context, new HashSet<>(), items, PriceComplianceSubmissionAdapter.AdapterType.PRODUCT_CATEGORY);
        this.productCategoryPriceComplianceListener = productCategoryPriceComplianceListener;
    }


    @NonNull
    @Override
    public PriceComplianceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (listType == PriceComplianceSubmissionAdapter.AdapterType.PRODUCT) {
            View priceComplianceView = mLayoutInflater.inflate(R.layout.item_price_compliance, parent, false);
            // A product row's edit replaces the element at that position in items without calling
            // notifyChanges, so no redraw is triggered by the edit.
            return new ProductPriceComplianceViewHolder(priceComplianceView, new ProductPriceEditListener() {
                @Override
                public void onEdited(ProductPriceComplianceSubmission submission, int position) {
                    items.set(position, submission);
                }

                @Override
                public void onNext(int position) {
                }
            });
        } else if (listType == AdapterType.PRODUCT_CATEGORY) {
            View productCategoryView = mLayoutInflater.inflate(R.layout.item_category_price_compliance, parent, false);
            return new CategoryPriceComplianceViewHolder(productCategoryView);
        } else {
            View productCategoryTabView = mLayoutInflater.inflate(R.layout.item_product_category_tab, parent, false);
            return new CategoryTabViewHolder(productCategoryTabView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull PriceComplianceViewHolder holder, final int position) {
        if (listType == AdapterType.PRODUCT) {
            ProductPriceComplianceViewHolder productPriceComplianceViewHolder = (ProductPriceComplianceViewHolder) holder;
            // Marks this holder as not to be reused for another position while the flag stays
            // false.
            holder.setIsRecyclable(false);
            ProductPriceComplianceSubmission productPriceComplianceSubmission = (ProductPriceComplianceSubmission) items.get(position);
            // The row's checked state is whether this product's id is in selectedForDetailing.
            productPriceComplianceViewHolder.bind(productPriceComplianceSubmission, hideEditText, showDetailingCheckBox, selectedForDetailing.contains(productPriceComplianceSubmission.getProduct().getId()), position, productPriceComplianceListener);
            productPriceComplianceViewHolder.itemView.setOnClickListener(view -> {
                // Product row clicks reach the listener only while the detailing checkbox is
                // shown; otherwise they are ignored.
                if (!showDetailingCheckBox)
                    return;
                // Passes the position captured when this row was bound.
                productPriceComplianceListener.onClick(productPriceComplianceSubmission, position);
            });
        } else if (listType == AdapterType.PRODUCT_CATEGORY) {
            CategoryPriceComplianceViewHolder categoryPriceComplianceViewHolder = (CategoryPriceComplianceViewHolder) holder;
            ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission = (ProductCategoryPriceComplianceSubmission) items.get(position);
            categoryPriceComplianceViewHolder.bind(productCategoryPriceComplianceSubmission);
            categoryPriceComplianceViewHolder.itemView.setOnClickListener(view -> {
                productCategoryPriceComplianceListener.onClick(productCategoryPriceComplianceSubmission, position);
            });
        } else {
            CategoryTabViewHolder categoryTabViewHolder = (CategoryTabViewHolder) holder;
            ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission = (ProductCategoryPriceComplianceSubmission) items.get(position);
            categoryTabViewHolder.bind(productCategoryPriceComplianceSubmission);
            // Only the row at selectedPosition is marked selected. For example, updateSelected(2)
            // selects the third tab and, through the full redraw, deselects the previous one.
            categoryTabViewHolder.itemView.setSelected(position == selectedPosition);
            categoryTabViewHolder.itemView.setOnClickListener(view -> {
                productCategoryTabListener.onClick(productCategoryPriceComplianceSubmission, position);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, the ordinal of listType: 0 for PRODUCT, 1 for
        // PRODUCT_CATEGORY, 2 for PRODUCT_CATEGORY_TAB. onCreateViewHolder ignores viewType and
        // branches on listType.
        return listType.ordinal();
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, since size is called without a check.
        return items.size();
    }

    /**
     * Replaces the list reference. The new elements must match listType, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public void setItems(List productPriceComplianceSubmissions) {
        items = productPriceComplianceSubmissions;
        notifyChanges();
    }

    public void updateSelected(int position) {
        selectedPosition = position;
        notifyChanges();
    }

    /**
     * The replacement must be of the element type listType expects, or the next bind of that row
     * throws ClassCastException.
     */
    public void updateItem(Object submission, int position) {
        items.set(position, submission);
        notifyChanges();
    }

    /**
     * Appends a category submission, so this suits PRODUCT_CATEGORY and PRODUCT_CATEGORY_TAB
     * lists.
     */
    public void addItem(ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission) {
        items.add(productCategoryPriceComplianceSubmission);
        notifyChanges();
    }

    /**
     * Inserts and shifts later elements up by one. selectedPosition is not adjusted, so the
     * highlight stays on the same index rather than the same tab.
     */
    public void addItem(int position, ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission) {
        items.add(position, productCategoryPriceComplianceSubmission);
        notifyChanges();
    }

    /**
     * Every mutator goes through here, which rebinds all rows rather than only the changed ones.
     */
    public void notifyChanges() {
        notifyDataSetChanged();
    }

    public enum AdapterType {
        PRODUCT, PRODUCT_CATEGORY, PRODUCT_CATEGORY_TAB
    }

    public interface ProductCategoryTabListener {
        void onClick(ProductCategoryPriceComplianceSubmission data, int position);
    }

    public interface ProductCategoryPriceComplianceListener {
        void onClick(ProductCategoryPriceComplianceSubmission data, int position);
    }

    public interface ProductPriceComplianceListener {
        void onClick(ProductPriceComplianceSubmission data, int position);
    }

    /**
     * Passed by the adapter to each product view holder so that its edits are written back into
     * items.
     */
    public interface ProductPriceEditListener {
        void onEdited(ProductPriceComplianceSubmission data, int position);
        void onNext(int position);
    }

}
