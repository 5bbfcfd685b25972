/*
 * Feeds an expandable list in which each group is a SeriesInfo entry and its children are the
 * entries of that group's car list, supplied through setList. When the list is null, the adapter
 * reports zero groups and returns null from the group and child lookups. Group and child rows are
 * inflated once and then reused through a holder stored in the view tag. Group rows show the class
 * name and switch the arrow drawable with the expansion state. Child rows show each CarInfo's soft
 * name, and ids are plain positions.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.mine.model.CarInfo;
import com.mibevik.mine.model.SeriesInfo;

import java.util.List;

public class SystemProSeriesAdapter extends BaseExpandableListAdapter {
    /**
     * Stays null until setList is called. setList only swaps this reference and sends no change
     * notification itself.
     */
    private List<SeriesInfo> list;
    private Context mContext;
    /**
     * Reassigned on every getGroupView call, so it only ever refers to the holder of the row bound
     * most recently.
     */
    private ViewHold groupViewHold;
    private ChildViewHold childViewHold;
    /**
     * Caches the group row's views, so findViewById runs only when a new row is inflated.
     */
    private class ViewHold{
        TextView tv_group;
        ImageView tv_group_arrows;
    }
    private class ChildViewHold{
        TextView tv_child;
        TextView tv_bottom;
    }
    public SystemProSeriesAdapter(Context context) {
        mContext = context;
    }

    public List<SeriesInfo> getList() {
        return list;
    }

    public void setList(List<SeriesInfo> list) {
        this.list = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Guards against a null list and a null car list, but not against the group index. An
        // index out of range throws from List.get.
        if(list != null && list.get(groupPosition).getCarList() != null){
            return list.get(groupPosition).getCarList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so the same ids repeat across groups. This
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its holder is stored as the tag. Otherwise the holder is read back from the tag.
        if(convertView==null){
            childViewHold = new ChildViewHold();
            // With a null root, the layout_* attributes on the layout's root view are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.system_professional_child, null);
            childViewHold.tv_child = (TextView) convertView.findViewById(com.renvenix.x431frame.R.id.tv_child);
            childViewHold.tv_bottom = (TextView) convertView.findViewById(com.renvenix.x431frame.R.id.tv_bottom);
            convertView.setTag(childViewHold);
        }else{
            childViewHold = (ChildViewHold) convertView.getTag();
        }
        // Car list entries are cast to CarInfo, and the soft name is the child's label.
        CarInfo bean = (CarInfo) list.get(groupPosition).getCarList().get(childPosition);
        if(bean != null)
            childViewHold.tv_child.setText(bean.getSoftName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same null guard as getChild, so the child count and the child lookup agree.
        if(list != null && list.get(groupPosition).getCarList() != null){
            return list.get(groupPosition).getCarList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(list != null)
            return list.get(groupPosition);
        return null;
    }

    @Override
    public int getGroupCount() {
        if(list != null)
            return list.size();
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if(convertView==null){
            groupViewHold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.system_professional_group, null);
            groupViewHold.tv_group = (TextView) convertView.findViewById(com.renvenix.x431frame.R.id.tv_group);

            groupViewHold.tv_group_arrows = (ImageView) convertView.findViewById(R.id.tv_group_arrows);
            convertView.setTag(groupViewHold);
        }else{
            groupViewHold = (ViewHold) convertView.getTag();
        }
        // The arrow is set on every call because a recycled row still shows the drawable from the
        // group it showed before. Expanded shows the down arrow and collapsed shows the up arrow.
        if(isExpanded)
            groupViewHold.tv_group_arrows.setBackgroundResource(R.drawable.arrow_item_down);
        else
            groupViewHold.tv_group_arrows.setBackgroundResource(R.drawable.arrow_item_up);

        SeriesInfo bean = list.get(groupPosition);
        if(bean != null)
            groupViewHold.tv_group.setText(bean.getClassName());
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets child clicks reach an OnChildClickListener.
        return true;
    }

}
