package app.EvroTra;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.Data.DataProviderNew;
import app.EvroTra.Data.ListDataAdapterNew;
import app.EvroTra.Sqlite.RifleDbHelperNew;

/**
 * Shows every saved setup, one DataProviderNew per row returned by getInformation, using the
 * row_layout_new layout for each entry.
 */
public class DataListActivityNew extends AppCompatActivity {

    ListView listView;
    ListDataAdapterNew listDataAdapterNew;

    RifleDbHelperNew rifleDbHelperNew;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_new);

        listView = (ListView) findViewById(R.id.list_view);
        listDataAdapterNew = new ListDataAdapterNew(getApplicationContext(), R.layout.row_layout_new);
        listView.setAdapter(listDataAdapterNew);
        String Rifle, Projectile, Comment, Measurement_Unit, Unit_Length, Unit_Twist, Unit_Diameter, Unit_Mass, Drag_Function, Twist_Direction, long_range_zero;
        double diameter, mass, muzzle_velocity, bc, twist, sc, length, short_range_zero;

        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        cursor = rifleDbHelperNew.getInformation(sqLiteDatabase);
        // moveToFirst is false on an empty result, which leaves the list empty; otherwise it
        // already sits on the first row, hence the do-while.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes 0 to 18 must follow the column order of getInformation's query;
                // long_range_zero (10) is read as text while short_range_zero (9) is read as a
                // number.
                Rifle = cursor.getString(0);
                Projectile = cursor.getString(1);
                diameter = cursor.getDouble(2);
                mass = cursor.getDouble(3);
                muzzle_velocity = cursor.getDouble(4);
                bc = cursor.getDouble(5);
                twist = cursor.getDouble(6);
                sc = cursor.getDouble(7);
                length = cursor.getDouble(8);
                short_range_zero = cursor.getDouble(9);
                long_range_zero = cursor.getString(10);
                Measurement_Unit = cursor.getString(11);
                Unit_Mass = cursor.getString(12);
                Unit_Length = cursor.getString(13);
                Unit_Twist = cursor.getString(14);
                Unit_Diameter = cursor.getString(15);
                Drag_Function = cursor.getString(16);
                Twist_Direction = cursor.getString(17);
                Comment = cursor.getString(18);

                DataProviderNew dataProviderNew = new DataProviderNew(Rifle, Projectile, diameter, mass, muzzle_velocity, bc, twist, sc, length, short_range_zero, long_range_zero, Measurement_Unit, Unit_Mass, Unit_Length, Unit_Twist, Unit_Diameter, Drag_Function, Twist_Direction, Comment);

                listDataAdapterNew.add(dataProviderNew);
            } while (cursor.moveToNext());
        }
        cursor.close();
        rifleDbHelperNew.close();

    }
}
