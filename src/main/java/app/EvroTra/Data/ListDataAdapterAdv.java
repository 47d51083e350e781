/*
 * Feeds a list widget with one row per DataProviderAdv record, inflating row_layout_adv and
 * filling its text fields with the record's rifle, projectile and unit values. Records come in
 * through add, which hands each one to the superclass and also appends it to the local list.
 * getCount and getItem answer from that local list, and getView uses getItem to fill each row.
 * Each inflated row carries a LayoutHandler in its tag, so a recycled row skips the view lookups.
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
 * Raw ArrayAdapter, so items are plain Objects; getView casts each one to DataProviderAdv and
 * throws ClassCastException for any other type.
 */
public class ListDataAdapterAdv extends ArrayAdapter {

    /**
     * Backing store for getCount and getItem, kept in the order of add calls, so position 0 is the
     * first record added.
     */
    List list = new ArrayList();

    //Constructor
    public ListDataAdapterAdv(Context context, int resource) {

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

    //Get count
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Valid positions run from 0 to getCount()-1; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return list.get(position);

    }


    //Populate rows
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutHandler layoutHandler;
        // A null convertView means there is no row to recycle, so one is inflated with
        // attachToRoot false, leaving the parent to attach it, and its views are looked up once.
        if(convertView == null){

            LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_adv, parent, false);
            layoutHandler = new LayoutHandler();
            layoutHandler.RIFLE_NAME = convertView.findViewById(R.id.text_rifle_name);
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

            // Storing the holder in the tag lets the else branch recover all eighteen field
            // references from a recycled row without repeating the findViewById calls.
            convertView.setTag(layoutHandler);
        } else {

            layoutHandler = (LayoutHandler)convertView.getTag();
        }

        // Every field is rewritten below because a recycled row still shows the previous record's
        // text.
        DataProviderAdv data_provider = (DataProviderAdv) getItem(position);

        layoutHandler.RIFLE_NAME.setText(data_provider.getRifle_name());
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

        return convertView;
    }

    /**
     * Holds a row's TextViews so getView can reach them without searching the view tree each time;
     * one instance lives in the tag of each inflated row.
     */
    static class LayoutHandler
    {
        TextView RIFLE_NAME, MUZZLE_VEL, B_C, SIGHT_HEIGHT, ZERO_DISTANCE, DIAMETER, MASS, LENGTH,
                TWIST, MUZZLE_VEL_UNIT, SIGHT_HEIGHT_UNIT, ZERO_DISTANCE_UNIT, DIAMETER_UNIT,
                MASS_UNIT, LENGTH_UNIT, TWIST_UNIT, DRAG_FUNC, TWIST_DIRECTION;
    }

}
