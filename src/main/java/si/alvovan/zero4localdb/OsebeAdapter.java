/*
 * List adapter that shows one row per contact by inflating listview_each_person and filling in
 * name with surname, company, phone, email and comment. It holds the list passed by
 * ViewContactsActivity by reference, so the count and the rows follow that list as it stands
 * whenever the ListView asks.
 */
package si.alvovan.zero4localdb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OsebeAdapter extends BaseAdapter
{
	List<Zero4helper.Contact> osebe;
	Context context;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances; the constructor
	 * sets it before any getView call.
	 */
	private static LayoutInflater inflater=null;

    @Override
    public int getCount()
	{
        return osebe.size();
    }

    @Override
    public Object getItem(int position)
	{
        // Returns the position itself, not the contact, so callers that want the contact must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position)
	{
        return position;
    }
    public  class Holder
    {
        TextView nameAndSurname;
        TextView company;
        TextView phone;
        TextView email;
		TextView comment;
    }

	public OsebeAdapter(ViewContactsActivity main, List<Zero4helper.Contact> contacts)
	{
		osebe = contacts;
		context = main;
		inflater = (LayoutInflater)context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
        // A fresh row and holder are built on every call and convertView is never reused, so the
        // holder does no caching across calls.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.listview_each_person, null);
        holder.nameAndSurname=(TextView) rowView.findViewById(R.id.tvImeInPriimek);
        holder.company=(TextView) rowView.findViewById(R.id.tvCompany);
        holder.phone=(TextView) rowView.findViewById(R.id.tvPhone);
        holder.email=(TextView) rowView.findViewById(R.id.tvEmail);
		holder.comment=(TextView) rowView.findViewById(R.id.tvComment);
        // Name and surname are joined with one space, and a null part prints as the text null.
        holder.nameAndSurname.setText(osebe.get(position).Name+" "+osebe.get(position).Surname);
        holder.company.setText(osebe.get(position).Company);
        holder.phone.setText(osebe.get(position).Phone);
		holder.email.setText(osebe.get(position).Email);
		holder.comment.setText(osebe.get(position).Comment);
        return rowView;
    }

}
