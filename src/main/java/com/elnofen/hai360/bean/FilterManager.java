/*
 * Holds the app-wide state of the goods filter screen: the option lists for brand, merchant, price
 * and category, the selected option of each, and a flag for whether a selection changed.
 * getInstance creates the single instance lazily; the type-keyed methods route a FilterBean type
 * constant to the matching list or selection, and clearAll wipes everything and drops the instance
 * so the next getInstance starts fresh. A fresh instance has null selections until
 * resetSelectedFilters runs.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

public class FilterManager {
    private static FilterManager instance;

    public static FilterManager getInstance() {
        // Lazily created on first call and again after clearAll sets instance to null.
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public void clearAll() {
        // Each list is emptied before being dropped, so any caller still holding the same list
        // object also sees it empty.
        if (brandFilters != null) {
            brandFilters.clear();
            brandFilters = null;
        }
        if (merchantFilters != null) {
            merchantFilters.clear();
            merchantFilters = null;
        }
        if (priceFilters != null) {
            priceFilters.clear();
            priceFilters = null;
        }
        if (categoryFilters != null) {
            categoryFilters.clear();
            categoryFilters = null;
        }
        resetSelectedFilters();
        // Objects obtained earlier keep working but are no longer the shared instance; getInstance
        // returns a new one next time.
        instance = null;
    }


    public void resetSelectedFilters() {
        // Each selection goes back to a copy of its "all" option, and the changed flag is cleared
        // so a reset does not count as a change.
        selectedBrand = FilterBean.copy(FilterBean.createAllBrandFilter());
        selectedMerchant = FilterBean.copy(FilterBean.createAllMerchantFilter());
        selectedPrice = FilterBean.copy(FilterBean.createAllPriceFilter());
        selectedCategory = FilterBean.copy(FilterBean.createAllCategoryFilter());
        filtersChanged = false;
    }


    public ArrayList<FilterBean> getBrandFilters() {
        return brandFilters;
    }

    public void setBrandFilters(ArrayList<FilterBean> brandFilters) {
        // Stores the caller's list itself, so clearAll later clears that same list.
        this.brandFilters = brandFilters;
    }

    public ArrayList<FilterBean> getMerchantFilters() {
        return merchantFilters;
    }

    public void setMerchantFilters(ArrayList<FilterBean> merchantFilters) {
        this.merchantFilters = merchantFilters;
    }

    public ArrayList<FilterBean> getPriceFilters() {
        return priceFilters;
    }

    public void setPriceFilters(ArrayList<FilterBean> priceFilters) {
        this.priceFilters = priceFilters;
    }

    public ArrayList<FilterBean> getCategoryFilters() {
        return categoryFilters;
    }

    public void setCategoryFilters(ArrayList<FilterBean> categoryFilters) {
        this.categoryFilters = categoryFilters;
    }

    public FilterBean getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(FilterBean selectedBrand) {
        // Unlike setSelectedFilter, these direct setters store the given object uncopied and leave
        // filtersChanged untouched.
        this.selectedBrand = selectedBrand;
    }

    public FilterBean getSelectedMerchant() {
        return selectedMerchant;
    }

    public void setSelectedMerchant(FilterBean selectedMerchant) {
        this.selectedMerchant = selectedMerchant;
    }

    public FilterBean getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(FilterBean selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public FilterBean getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(FilterBean selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    private ArrayList<FilterBean> brandFilters;
    private ArrayList<FilterBean> merchantFilters;
    private ArrayList<FilterBean> priceFilters;
    private ArrayList<FilterBean> categoryFilters;
    private FilterBean selectedBrand;
    private FilterBean selectedMerchant;
    private FilterBean selectedPrice;
    private FilterBean selectedCategory;

    //返回类型对应的数据
    public ArrayList<FilterBean> getFilterList(String type) {
        // type.equals means a null type throws NullPointerException; an unknown type returns null.
        if (type.equals(FilterBean.TYPE_BRAND)) {
            return brandFilters;
        } else if (type.equals(FilterBean.TYPE_MERCHANT)) {
            return merchantFilters;
        } else if (type.equals(FilterBean.TYPE_PRICE)) {
            return priceFilters;
        } else if (type.equals(FilterBean.TYPE_CATAGORY)) {
            return categoryFilters;
        }
        return null;
    }

    //返回类型对应的选中项
    public FilterBean getSelectedFilter(String type) {
        if (type.equals(FilterBean.TYPE_BRAND)) {
            return selectedBrand;
        } else if (type.equals(FilterBean.TYPE_MERCHANT)) {
            return selectedMerchant;
        } else if (type.equals(FilterBean.TYPE_PRICE)) {
            return selectedPrice;
        } else if (type.equals(FilterBean.TYPE_CATAGORY)) {
            return selectedCategory;
        }
        return null;
    }

    //设置类型对应的选中项
    public void setSelectedFilter(String type, FilterBean filter) {
        // The flag is set before the type is checked, so even an unmatched type marks the filters
        // changed; matched selections store FilterBean.copy of the argument, not the argument
        // itself.
        filtersChanged = true;
        if (type.equals(FilterBean.TYPE_BRAND)) {
            selectedBrand = FilterBean.copy(filter);
        } else if (type.equals(FilterBean.TYPE_MERCHANT)) {
            selectedMerchant = FilterBean.copy(filter);
        } else if (type.equals(FilterBean.TYPE_PRICE)) {
            selectedPrice = FilterBean.copy(filter);
        } else if (type.equals(FilterBean.TYPE_CATAGORY)) {
            selectedCategory = FilterBean.copy(filter);
        }
    }

    public boolean isFiltersChanged() {
        return filtersChanged;
    }

    public void setFiltersChanged(boolean filtersChanged) {
        this.filtersChanged = filtersChanged;
    }

    private boolean filtersChanged;

}
