/*
 * Feeds an expandable list in which each group is a Professional entry and its children are the
 * strings in that entry's system list, supplied through setList. A null list gives zero groups and
 * null lookups. Rows are inflated once and reused through a holder kept in the view tag. Group
 * rows show the soft name and swap the arrow drawable with the expansion state. Child rows show
 * the system string, and ids are plain positions.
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
import com.mibevik.mine.model.Professional;

import java.util.List;

public class SystemProfessionalAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setList is called. setList replaces the reference without sending a change
     * notification.
     */
    private List<Professional> list;
    private Context mContext;
    /**
     * Overwritten on each getGroupView call, so it holds only the holder of the most recent group
     * row.
     */
    private ViewHold groupViewHold;
    private ChildViewHold childViewHold;
    /**
     * Caches the group row's views, so the lookup by id happens only when a row is first inflated.
     */
    private class ViewHold{
        TextView tv_group;
        ImageView tv_group_arrows;
    }
    private class ChildViewHold{
        TextView tv_child;
        TextView tv_bottom;
    }
    public SystemProfessionalAdapter(Context context) {
        mContext = context;
    }

    public List<Professional> getList() {
        return list;
    }

    public void setList(List<Professional> list) {
        this.list = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Checks for a null list and a null system list, but not the index itself, so an
        // out-of-range group throws from List.get.
        if(list != null && list.get(groupPosition).getSystemList() != null){
            return list.get(groupPosition).getSystemList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within one group, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The row is inflated only when no recycled view is offered. A recycled view brings its
        // holder back through getTag.
        if(convertView==null){
            childViewHold = new ChildViewHold();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.system_professional_child, null);
            childViewHold.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
            childViewHold.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
            convertView.setTag(childViewHold);
        }else{
            childViewHold = (ChildViewHold) convertView.getTag();
        }
        // Each system list entry is cast to String and used directly as the child label.
        String title = (String) list.get(groupPosition).getSystemList()
                .get(childPosition);
        childViewHold.tv_child.setText(title);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Mirrors the null guard in getChild, so expanding a group with no system list shows no
        // children.
        if(list != null && list.get(groupPosition).getSystemList() != null){
            return list.get(groupPosition).getSystemList().size();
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
            groupViewHold.tv_group = (TextView) convertView.findViewById(R.id.tv_group);

            groupViewHold.tv_group_arrows = (ImageView) convertView.findViewById(R.id.tv_group_arrows);
            convertView.setTag(groupViewHold);
        }else{
            groupViewHold = (ViewHold) convertView.getTag();
        }
        // Reset on each call, since a recycled group row may carry the opposite arrow. The down
        // arrow means expanded.
        if(isExpanded)
            groupViewHold.tv_group_arrows.setBackgroundResource(R.drawable.arrow_item_down);
        else
            groupViewHold.tv_group_arrows.setBackgroundResource(R.drawable.arrow_item_up);

        // Unlike getGroup, this reads the list without a null check.
        Professional bean = list.get(groupPosition);
        if(bean != null)
            groupViewHold.tv_group.setText(bean.getSoftName());
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        // Ids come from positions, which change when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true allows child rows to be clicked.
        return true;
    }

}
