/*
 * Stores traffic count records in a local SQLite table, one row per entry holding a time slot,
 * road name, start and end points, a total kept as text and 18 integer vehicle counts. The open
 * helper creates the table when the database file is first made. Callers then add rows through the
 * insert method, read them all back through a cursor, and wipe them by dropping and recreating the
 * table. The create statement appears twice, in onCreate and in the delete method, so a column
 * change must be made in both.
 */
package com.peltatix.trafficvolumecaculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context){
        // Opens file Userdata.db at schema version 1 with the default cursor factory; raising this
        // number makes the helper call onUpgrade on databases that already exist.
        super(context, "Userdata.db", null,1);

    }


    @Override
    public void onCreate(SQLiteDatabase MyDB) {
        try{
            // If this statement fails, the exception is only printed below, so the database still
            // opens without the table and later inserts report false.
            MyDB.execSQL("create Table Userdetails(time_slot TEXT, road_name TEXT, road_from TEXT, road_to TEXT, total_traffic TEXT, car INTEGER, bike INTEGER, e_rickshaw INTEGER, pede INTEGER, auto_rickshaw INTEGER, mini_bus INTEGER, buses INTEGER, m_bus INTEGER, trucks INTEGER, mav INTEGER, lcv INTEGER, cycle INTEGER, cycle_rickshaw INTEGER, cart INTEGER, multi_truck INTEGER, tractor INTEGER, tractor_trolley INTEGER, other INTEGER) ");
        }catch(SQLiteException e){
            // SQL errors are wrapped and only logged
            try {
                throw new IOException(e);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase MyDB, int oldVersion, int newVersion) {
        // Upgrading discards every stored row, since the table is dropped before onCreate rebuilds
        // it empty.
        MyDB.execSQL("drop Table if exists Userdetails");
        onCreate(MyDB);
    }

    public Boolean insertuserdata(String time_slot, String road_name, String road_from, String road_to, String total_traffic, Integer car, Integer bike, Integer e_rickshaw, Integer pede, Integer auto_rickshaw, Integer mini_bus, Integer buses, Integer m_bus, Integer trucks, Integer mav, Integer lcv, Integer cycle, Integer cycle_rickshaw, Integer cart, Integer multi_truck, Integer tractor, Integer tractor_trolley, Integer other)
    {
        SQLiteDatabase MyDB = this.getWritableDatabase();
        // Keys must match the column names exactly; a null Integer argument is stored as SQL NULL.
        ContentValues contentValues = new ContentValues();
            contentValues.put("time_slot", time_slot);
            contentValues.put("road_name", road_name);
            contentValues.put("road_from", road_from);
            contentValues.put("road_to", road_to);
            contentValues.put("total_traffic", total_traffic);
            contentValues.put("car", car);
            contentValues.put("bike", bike);
            contentValues.put("e_rickshaw", e_rickshaw);
            contentValues.put("pede", pede);
            contentValues.put("auto_rickshaw", auto_rickshaw);
            contentValues.put("mini_bus", mini_bus);
            contentValues.put("buses", buses);
            contentValues.put("m_bus", m_bus);
            contentValues.put("trucks", trucks);
            contentValues.put("mav", mav);
            contentValues.put("lcv", lcv);
            contentValues.put("cycle", cycle);
            contentValues.put("cycle_rickshaw", cycle_rickshaw);
            contentValues.put("cart", cart);
            contentValues.put("multi_truck", multi_truck);
            contentValues.put("tractor", tractor);
            contentValues.put("tractor_trolley", tractor_trolley);
            contentValues.put("other", other);

        // insert returns the new row id, or -1 when the row could not be written, for example when
        // the table does not exist.
        long result = MyDB.insert("Userdetails", null, contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    // Clears all rows by dropping and recreating the table
    public Boolean deletedata(){
        try{
            SQLiteDatabase MyDB = this.getWritableDatabase();
            MyDB.execSQL("drop Table if exists Userdetails");
            MyDB.execSQL("create Table Userdetails(time_slot TEXT, road_name TEXT, road_from TEXT, road_to TEXT, total_traffic TEXT, car INTEGER, bike INTEGER, e_rickshaw INTEGER, pede INTEGER, auto_rickshaw INTEGER, mini_bus INTEGER, buses INTEGER, m_bus INTEGER, trucks INTEGER, mav INTEGER, lcv INTEGER, cycle INTEGER, cycle_rickshaw INTEGER, cart INTEGER, multi_truck INTEGER, tractor INTEGER, tractor_trolley INTEGER, other INTEGER) ");
        } catch(SQLiteException e){
            try {
                throw new IOException(e);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }

        // Also reached after a caught exception, so a true result does not prove the table was
        // cleared.
        return true;
    }

    public Cursor getdata(){
        SQLiteDatabase MyDB = this.getWritableDatabase();
        // SQLite table names ignore case, so "userdetails" matches Userdetails. The caller owns
        // the returned cursor and should close it.
        return MyDB.rawQuery("Select * from userdetails",null);
    }



}
