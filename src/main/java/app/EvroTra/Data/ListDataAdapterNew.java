/*
 * Builds list rows for DataProviderNew records from row_layout_new, showing the rifle name, a
 * marker read by getBasic, and the ballistic values with their units. Records enter through add,
 * which passes each one to the superclass and appends it to the local list. getCount and getItem
 * read that local list, and getView fills each row from it. Each row keeps a LayoutHandler in its
 * tag, so recycled rows skip the view lookups. When the marker equals "Basic", the projectile
 * fields, drag function and twist direction are hidden together with their labels and fill views;
 * any other marker shows them.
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

/**
 * Raw ArrayAdapter, so items are plain Objects; getView casts each one to DataProviderNew and
 * throws ClassCastException for any other type.
 */
public class ListDataAdapterNew extends ArrayAdapter {

    /**
     * Backing store for getCount and getItem, in the order of add calls, so position 0 is the
     * first record added.
     */
    List list = new ArrayList();

    //Constructor
    public ListDataAdapterNew(Context context, int resource) {

        super(context, resource);

    }

    //Add new object
    @Override
    public void add(Object object) {

        // ArrayAdapter.add by default notifies observers that the data changed, so the list
        // redraws; the copy kept in list is what the row methods read.
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {

        // Row count is the size of the local list, so an adapter that has had no add calls reports
        // 0 and no rows are built.
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Valid positions run from 0 to getCount()-1; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return list.get(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListDataAdapterNew.LayoutHandler layoutHandler;
        // A null convertView means there is no row to recycle, so one is inflated with
        // attachToRoot false, leaving the parent to attach it, and all its views are looked up
        // once.
        if(convertView == null){

            LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_new, parent, false);
            layoutHandler = new ListDataAdapterNew.LayoutHandler();
            layoutHandler.RIFLE_NAME = convertView.findViewById(R.id.text_rifle_name);
            layoutHandler.BASIC = convertView.findViewById(R.id.text_basic);
            layoutHandler.MUZZLE_VEL = convertView.findViewById(R.id.text_muzzle);
            layoutHandler.B_C = convertView.findViewById(R.id.text_BC);
            layoutHandler.SIGHT_HEIGHT = convertView.findViewById(R.id.text_sight_height);
            layoutHandler.ZERO_DISTANCE = convertView.findViewById(R.id.text_zero_distance);
            layoutHandler.DIAMETER = convertView.findViewById(R.id.text_diameter);
            layoutHandler.MASS = convertView.findViewById(R.id.text_mass);
            layoutHandler.LENGTH = convertView.findViewById(R.id.text_length);
            layoutHandler.TWIST = convertView.findViewById(R.id.text_twist);
            layoutHandler.MUZZLE_VEL_UNIT = convertView.findViewById(R.id.text_muzzle_unit);
            layoutHandler.SIGHT_HEIGHT_UNIT = convertView.findViewById(R.id.text_sight_height_unit);
            layoutHandler.ZERO_DISTANCE_UNIT = convertView.findViewById(R.id.text_zero_distance_unit);
            layoutHandler.DIAMETER_UNIT = convertView.findViewById(R.id.text_diameter_unit);
            layoutHandler.MASS_UNIT = convertView.findViewById(R.id.text_mass_unit);
            layoutHandler.LENGTH_UNIT = convertView.findViewById(R.id.text_length_unit);
            layoutHandler.TWIST_UNIT = convertView.findViewById(R.id.text_twist_unit);
            layoutHandler.DRAG_FUNC = convertView.findViewById(R.id.text_drag_func);
            layoutHandler.TWIST_DIRECTION = convertView.findViewById(R.id.text_twist_direction);

            // The labels and the two fill views are held only so that their visibility can be
            // switched below; their text is never set in this class.
            layoutHandler.DIAMETER_LABEL = convertView.findViewById(R.id.text_diameter_label);
            layoutHandler.MASS_LABEL = convertView.findViewById(R.id.text_mass_label);
            layoutHandler.LENGTH_LABEL = convertView.findViewById(R.id.text_length_label);
            layoutHandler.TWIST_LABEL = convertView.findViewById(R.id.text_twist_label);
            layoutHandler.DRAG_FUNC_LABEL = convertView.findViewById(R.id.text_drag_func_label);
            layoutHandler.TWIST_DIRECTION_LABEL = convertView.findViewById(R.id.text_twist_direction_label);
            layoutHandler.DRAG_FUNC_FILL = convertView.findViewById(R.id.text_drag_func_fill);
            layoutHandler.TWIST_DIRECTION_FILL = convertView.findViewById(R.id.text_twist_direction_fill);

            // Storing the holder in the tag lets the else branch recover every view reference from
            // a recycled row without repeating the findViewById calls.
            convertView.setTag(layoutHandler);
        } else {

            layoutHandler = (ListDataAdapterNew.LayoutHandler)convertView.getTag();
        }

        // Every text field is rewritten below because a recycled row still shows the previous
        // record's values.
        DataProviderNew data_provider = (DataProviderNew) getItem(position);

        layoutHandler.RIFLE_NAME.setText(data_provider.getRifle_name());
        // The marker text is shown as it is stored and also decides the visibility branch further
        // down.
        layoutHandler.BASIC.setText(data_provider.getBasic());
        // Numbers are shown through Double.toString, so 800 appears as 800.0 and 0.0001 as 1.0E-4.
        layoutHandler.MUZZLE_VEL.setText(Double.toString(data_provider.getMuzzle_vel()));
        layoutHandler.B_C.setText(Double.toString(data_provider.getBC()));
        layoutHandler.SIGHT_HEIGHT.setText(Double.toString(data_provider.getSight_height()));
        layoutHandler.ZERO_DISTANCE.setText(Double.toString(data_provider.getZero_distance()));
        layoutHandler.DIAMETER.setText(Double.toString(data_provider.getDiameter()));
        layoutHandler.MASS.setText(Double.toString(data_provider.getMass()));
        layoutHandler.LENGTH.setText(Double.toString(data_provider.getLength()));
        layoutHandler.TWIST.setText(Double.toString(data_provider.getTwist()));
        layoutHandler.MUZZLE_VEL_UNIT.setText(data_provider.getMuzzle_vel_unit());
        layoutHandler.SIGHT_HEIGHT_UNIT.setText(data_provider.getSight_height_unit());
        layoutHandler.ZERO_DISTANCE_UNIT.setText(data_provider.getZero_distance_unit());
        layoutHandler.DIAMETER_UNIT.setText(data_provider.getDiameter_unit());
        layoutHandler.MASS_UNIT.setText(data_provider.getMass_unit());
        layoutHandler.LENGTH_UNIT.setText(data_provider.getLength_unit());
        layoutHandler.TWIST_UNIT.setText(data_provider.getTwist_unit());
        layoutHandler.DRAG_FUNC.setText(data_provider.getDrag_func());
        layoutHandler.TWIST_DIRECTION.setText(data_provider.getTwist_direction());

        // Basic entries hide the advanced projectile fields
        if (data_provider.getBasic().equals("Basic")) {
            // The match is exact and case-sensitive, so a marker of basic, or Basic followed by a
            // space, takes the else branch and shows every field.
            layoutHandler.DIAMETER_LABEL.setVisibility(View.GONE);
            layoutHandler.MASS_LABEL.setVisibility(View.GONE);
            layoutHandler.LENGTH_LABEL.setVisibility(View.GONE);
            layoutHandler.TWIST_LABEL.setVisibility(View.GONE);
            layoutHandler.DIAMETER.setVisibility(View.GONE);
            layoutHandler.MASS.setVisibility(View.GONE);
            layoutHandler.LENGTH.setVisibility(View.GONE);
            layoutHandler.TWIST.setVisibility(View.GONE);
            layoutHandler.DIAMETER_UNIT.setVisibility(View.GONE);
            layoutHandler.MASS_UNIT.setVisibility(View.GONE);
            layoutHandler.LENGTH_UNIT.setVisibility(View.GONE);
            layoutHandler.TWIST_UNIT.setVisibility(View.GONE);
            // The text of these views was already set above; hiding them leaves it in place, so it
            // is correct if a later record turns them visible again.
            layoutHandler.DRAG_FUNC.setVisibility(View.GONE);
            layoutHandler.TWIST_DIRECTION.setVisibility(View.GONE);
            layoutHandler.DRAG_FUNC_LABEL.setVisibility(View.GONE);
            layoutHandler.TWIST_DIRECTION_LABEL.setVisibility(View.GONE);
            layoutHandler.DRAG_FUNC_FILL.setVisibility(View.GONE);
            layoutHandler.TWIST_DIRECTION_FILL.setVisibility(View.GONE);

        } else {
            // Each view is set VISIBLE explicitly because a recycled row may come from a Basic
            // record and still be GONE; without this branch a non-Basic record could show blank
            // gaps where its projectile fields belong.
            layoutHandler.DIAMETER_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.MASS_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.LENGTH_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.TWIST_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.DIAMETER.setVisibility(View.VISIBLE);
            layoutHandler.MASS.setVisibility(View.VISIBLE);
            layoutHandler.LENGTH.setVisibility(View.VISIBLE);
            layoutHandler.TWIST.setVisibility(View.VISIBLE);
            layoutHandler.DIAMETER_UNIT.setVisibility(View.VISIBLE);
            layoutHandler.MASS_UNIT.setVisibility(View.VISIBLE);
            layoutHandler.LENGTH_UNIT.setVisibility(View.VISIBLE);
            layoutHandler.TWIST_UNIT.setVisibility(View.VISIBLE);
            layoutHandler.DRAG_FUNC.setVisibility(View.VISIBLE);
            layoutHandler.TWIST_DIRECTION.setVisibility(View.VISIBLE);
            layoutHandler.DRAG_FUNC_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.TWIST_DIRECTION_LABEL.setVisibility(View.VISIBLE);
            layoutHandler.DRAG_FUNC_FILL.setVisibility(View.VISIBLE);
            layoutHandler.TWIST_DIRECTION_FILL.setVisibility(View.VISIBLE);
        }


        // Rifle name, marker, muzzle velocity, BC, sight height, zero distance and their units are
        // set by neither branch, so they keep the visibility given by the layout.
        return convertView;
    }

    /**
     * Holds a row's TextViews, including the labels and fill views whose visibility getView
     * switches; one instance lives in the tag of each inflated row.
     */
    static class LayoutHandler
    {
        TextView BASIC, RIFLE_NAME, MUZZLE_VEL, B_C, SIGHT_HEIGHT, ZERO_DISTANCE, DIAMETER, MASS, LENGTH,
                TWIST, MUZZLE_VEL_UNIT, SIGHT_HEIGHT_UNIT, ZERO_DISTANCE_UNIT, DIAMETER_UNIT,
                MASS_UNIT, LENGTH_UNIT, TWIST_UNIT, DRAG_FUNC, TWIST_DIRECTION, DIAMETER_LABEL, MASS_LABEL,
                LENGTH_LABEL, TWIST_LABEL, DRAG_FUNC_LABEL, TWIST_DIRECTION_LABEL, DRAG_FUNC_FILL, TWIST_DIRECTION_FILL;
    }

}
