package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter over the very list it is given, so callers that add to or save that list see the
 * adapter's rows. A row view gets a ViewHolderBase once, on inflation, and is bound on every
 * getView.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected Activity mActivity;
    private final int mLayoutId;

    public interface ViewHolderBase {
        void findViews(View view);

        void setData(int position);
    }

    public BaseArrayAdapter(Activity activity, int layoutId, List<T> objects) {
        super(activity, layoutId, objects);
        mActivity = activity;
        mLayoutId = layoutId;
    }

    protected abstract ViewHolderBase getViewHolder();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(mLayoutId, parent, false);
            holder = getViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }
}
