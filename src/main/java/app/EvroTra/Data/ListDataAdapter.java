/*
 * Shows rows of rifle settings in a list. Items added through add are kept in the adapter's own
 * list, getCount and getItem answer from that list, and getView fills one row per position from
 * the DataProvider at that index. Row views are recycled, with their TextView references cached in
 * a LayoutHandler that is stored as the row's tag.
 */
package app.EvroTra.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.EvroTra.R;

import java.util.ArrayList;
import java.util.List;

public class ListDataAdapter extends ArrayAdapter {

    /**
     * Only add is overridden, so this list matches the superclass's items only while add is the
     * sole way items enter. getCount and getItem read this list alone.
     */
    List list = new ArrayList();

    public ListDataAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object o) {
        super.add(o);
        list.add(o);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        row = convertView;
        ListDataAdapter.LayoutHandler layoutHandler;
        // A null convertView means no row is free for reuse. The row is inflated with parent so it
        // gets layout params, but attachToRoot is false because the list attaches the row itself.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_layout,parent,false);
            layoutHandler = new ListDataAdapter.LayoutHandler();
            layoutHandler.RIFLE_NAME = row.findViewById(R.id.text_rifle_name);
            layoutHandler.MUZZLE_VEL = row.findViewById(R.id.text_muzzle);
            layoutHandler.B_C = row.findViewById(R.id.text_BC);
            layoutHandler.SIGHT_HEIGHT = row.findViewById(R.id.text_sight_height);
            layoutHandler.ZERO_DISTANCE = row.findViewById(R.id.text_zero_distance);
            layoutHandler.MUZZLE_VEL_UNIT = row.findViewById(R.id.text_muzzle_unit);
            layoutHandler.SIGHT_HEIGHT_UNIT = row.findViewById(R.id.text_sight_height_unit);
            layoutHandler.ZERO_DISTANCE_UNIT = row.findViewById(R.id.text_zero_distance_unit);
            row.setTag(layoutHandler);
        } else {
            layoutHandler = (ListDataAdapter.LayoutHandler) row.getTag();
        }

        // The cast throws ClassCastException unless the item at this position is a DataProvider.
        // Numbers are shown with Double.toString, so a muzzle velocity of 850 appears as "850.0".
        DataProvider dataProvider = (DataProvider)this.getItem(position);
        layoutHandler.RIFLE_NAME.setText(dataProvider.getRifle_name());
        layoutHandler.MUZZLE_VEL.setText(Double.toString(dataProvider.getMuzzle_vel()));
        layoutHandler.B_C.setText(Double.toString(dataProvider.getBC()));
        layoutHandler.SIGHT_HEIGHT.setText(Double.toString(dataProvider.getSight_height()));
        layoutHandler.ZERO_DISTANCE.setText(Double.toString(dataProvider.getZero_distance()));
        layoutHandler.MUZZLE_VEL_UNIT.setText(dataProvider.getMuzzle_vel_unit());
        layoutHandler.SIGHT_HEIGHT_UNIT.setText(dataProvider.getSight_height_unit());
        layoutHandler.ZERO_DISTANCE_UNIT.setText(dataProvider.getZero_distance_unit());
        return row;
    }

    static class LayoutHandler {
        TextView RIFLE_NAME,MUZZLE_VEL_UNIT,SIGHT_HEIGHT_UNIT,ZERO_DISTANCE_UNIT,MUZZLE_VEL,B_C,SIGHT_HEIGHT,ZERO_DISTANCE;

    }
}
