/*
 * Shows a list of Contact entries as rows with a round letter avatar and alternating row
 * backgrounds, and deletes a contact after a long press and a confirmation. The constructor keeps
 * the caller's list by reference, so a deletion removes the entry from that list as well as from
 * ContactStore. Each holder wires its own long-click dialog, which reads the row's current adapter
 * position only when Yes is pressed.
 */
package statussaver.chatlock.chatlockforwhatsapp.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.List;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.db.ContactStore;
import statussaver.chatlock.chatlockforwhatsapp.utils.Contact;

/**
 * Uses the raw adapter type, so onBindViewHolder casts every holder; createContactViewHolder only
 * ever returns ContactViewHolder.
 */
public class ContactAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Contact> contacts;

    public ContactAdapter(List<Contact> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createContactViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindContactView((ContactViewHolder) viewHolder, position);
    }

    public void bindContactView(final ContactViewHolder holder, final int position) {
        // Round letter avatar built from the first character of the name
        holder.imageView.setImageDrawable(TextDrawable.builder().beginConfig().textColor(Color.parseColor("#37405d")).useFont(Typeface.DEFAULT).bold().endConfig().buildRound(contacts.get(position).getName().substring(0, 1), contacts.get(position).getCode()));
        holder.nameText.setText(contacts.get(position).getName());

        // Even positions get an opaque stripe and odd ones the same colour with alpha 00, which is
        // fully transparent. For example, rows 0 and 2 are striped and rows 1 and 3 are not.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(Color.parseColor("#262e49"));
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#00262e49"));
        }
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView imageView;
        public LinearLayout container;

        public ContactViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.name);
            imageView = v.findViewById(R.id.image);
            container = v.findViewById(R.id.listItemLinearLayout);

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                    // Not cancelable, so only Yes or Cancel closes the dialog; back and outside
                    // taps do nothing.
                    builder.setCancelable(false);

                    builder.setMessage("Delete item?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when Yes is pressed rather than captured at
                            // bind time, because earlier deletions shift rows.
                            int position = ContactViewHolder.this.getAdapterPosition();
                            // The stored contact is deleted by id first, and the in-memory entry
                            // is removed after it.
                            ContactStore.deleteContact(contacts.get(position).getId(), activity);
                            contacts.remove(position);
                            ContactAdapter.this.notifyItemRemoved(position);
                            // Rebinding from the removed position onward keeps the stripes
                            // aligned. Deleting row 1 of four moves old row 2 to position 1, which
                            // must change from striped to transparent.
                            ContactAdapter.this.notifyItemRangeChanged(position, contacts.size());
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
