/*
 * Lists ApiCar objects as rows showing the brand, licence plate and photo, with carId as each
 * row's item id. The count, items and ids all read the list passed to the constructor, which is
 * stored by reference.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar;

import java.util.List;

public final class CarAdapter extends BaseAdapter
{

    private final List<ApiCar> cars;
    private final LayoutInflater inflater;

    public CarAdapter(Context context, List<ApiCar> cars)
    {
        this.cars = cars;
        this.inflater = LayoutInflater.from(context);
    }

    public ApiCar getCar(int position)
    {
        return cars.get(position);
    }

    @Override
    public int getCount()
    {
        return cars.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getCar(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Item ids are the car's own carId rather than its position in the list.
        return cars.get(position).carId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // On reuse only the inflate is skipped. No holder is kept, so the three views are looked
        // up again on every call, and all three are always set so nothing from a previous car
        // remains.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_car, parent, false);
        }

        ApiCar car = getCar(position);
        ((TextView) view.findViewById(R.id.txtCarName)).setText(car.carBrand);
        ((TextView) view.findViewById(R.id.txtCarNumber)).setText(car.licensePlate);
        ((ImageView) view.findViewById(R.id.imgCar)).setImageBitmap(car.carPhoto);

        return view;
    }

}
