/*
 * Shows the logged-in user's stored notifications whose time has already passed. onCreateView
 * picks the user id from whichever login object is saved in shared preferences. It reads that
 * user's rows from DBHelper, turns them into NotoficationObj items via cur2Json and Gson, drops
 * rows still in the future, and binds the rest in reverse order to NHAdapter. The clear button
 * deletes the same user's rows and empties the list the adapter already holds, so the screen
 * updates without a reload.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.ParentObj;
import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.Model.TeacherObj;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//Notifications
public class StudentBottomFragNotifications extends Fragment {
    View view;
    SharedPreferences sh_Pref;
    /**
     * Set once in onCreateView; it keys both the stored-notification query and the clear action,
     * so both always act on the same user.
     */
    String userId="";
    TextView tvnonotif;
    LinearLayout llnh;

    RecyclerView rvnhlist;

    Button bclear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_frag_notifications, container, false);
        tvnonotif = view.findViewById(R.id.tv_no_notif);
        llnh = view.findViewById(R.id.ll_nh);
        bclear = view.findViewById(R.id.b_clear);
        tvnonotif.setVisibility(View.GONE);
        llnh.setVisibility(View.GONE);
        sh_Pref = getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // Flags are tested in the order parent, student, teacher; if none is set the admin object
        // is read, so exactly one branch sets userId. Parent, teacher and admin ids come from
        // getUserId() as text, the student id from getStudentId().
        if (sh_Pref.getBoolean("parent_loggedin", false)) {
            Type type = new TypeToken<ParentObj>() {
            }.getType();
            ParentObj parentObj = new Gson().fromJson(sh_Pref.getString("parentObj", ""), type);
            userId = parentObj.getUserId().toString();
        }
        else if (sh_Pref.getBoolean("studentloggedin", false)) {
            Type type = new TypeToken<StudentObj>() {
            }.getType();
            StudentObj studentObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), type);
            userId = studentObj.getStudentId();
            // Only the student branch shows the host activity's ll_top view; the other roles leave
            // it as it was.
            getActivity().findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
        } else if (sh_Pref.getBoolean("teacher_loggedin", false)) {
            Type type = new TypeToken<TeacherObj>() {
            }.getType();
            TeacherObj teacherObj = new Gson().fromJson(sh_Pref.getString("teacherObj", ""), type);
            userId = teacherObj.getUserId().toString();
        }
        else{
            Type type = new TypeToken<AdminObj>() {
            }.getType();
            AdminObj adminObj = new Gson().fromJson(sh_Pref.getString("adminObj", ""), type);
            userId = adminObj.getUserId().toString();
        }
        // Kept final because the clear button's listener below reuses this helper after
        // onCreateView returns.
        final DBHelper db = new DBHelper(getActivity());
        Cursor rs = db.getdata(userId);
        // Visibility is decided from the raw row count, then again once rows with a future time
        // are filtered out: if every stored row is still in the future, no notification shows.
        if(rs.getCount() != 0)
        {
            llnh.setVisibility(View.VISIBLE);
            bclear.setVisibility(View.VISIBLE);
        }
        else
        {
            tvnonotif.setVisibility(View.VISIBLE);
            bclear.setVisibility(View.GONE);
        }
        Type type = new TypeToken<List<NotoficationObj>>() {
        }.getType();
        // cur2Json consumes and closes the cursor, so rs cannot be read again after this point.
        JSONArray jsonArray = cur2Json(rs);
        List<NotoficationObj> listDTimeCheck;
        // Gson matches each row's column names to NotoficationObj fields; every value arrives as a
        // string, so getDtime() yields the stored text unchanged.
        listDTimeCheck = new Gson().fromJson(jsonArray.toString(), type);
        List<NotoficationObj> list = new ArrayList<>();
        // A stored time must look like "yyyy-MM-dd HH:mm" to be parsed; any other form throws
        // ParseException for that row.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date cd = new Date();
        // Keep only notifications whose time has already passed
        for (int i1 = 0; i1 < listDTimeCheck.size(); i1++) {
            try {
                // A row whose time cannot be parsed is only logged and left out, so one bad row
                // does not hide the others.
                Date d1 = formatter2.parse(listDTimeCheck.get(i1).getDtime());
                // Rows are compared with the moment this view is created; a row due later stays
                // hidden until the fragment is built again.
                if (d1.before(cd)) {
                    list.add(listDTimeCheck.get(i1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (list.isEmpty()) {
            llnh.setVisibility(View.GONE);
            tvnonotif.setVisibility(View.VISIBLE);
        }

        rvnhlist = view.findViewById(R.id.rv_nh);
        // Reverses the cursor's row order, so the last row read is shown first.
        Collections.reverse(list);
        NHAdapter nhAdapterList = new NHAdapter(list);
        rvnhlist.setHasFixedSize(true);
        rvnhlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvnhlist.setAdapter(nhAdapterList);
        bclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On false nothing on screen changes, and the list and the button stay as they
                // were.
                Boolean checkdelete = db.deleterec(userId);
                if(checkdelete==true)
                {
                    // This is the same list object NHAdapter holds, so clearing it and notifying
                    // empties the shown rows without a new adapter.
                    list.clear();
                    nhAdapterList.notifyDataSetChanged();
                    tvnonotif.setVisibility(View.VISIBLE);
                    bclear.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
    /**
     * Walks the cursor from its first row until it is past the last, putting each named column
     * into a JSONObject keyed by column name with its value read as a string. An empty cursor
     * gives an empty array. The cursor is closed before returning.
     */
    public JSONArray cur2Json(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }
    class NHAdapter extends RecyclerView.Adapter<NHAdapter.ViewHolder>
    {
        String tag;
        List<NotoficationObj> notif_list;
        /**
         * Stores the given list itself rather than a copy, which is what lets the clear button
         * empty the view by clearing that list.
         */
        public NHAdapter(List<NotoficationObj> list)
        {
            this.notif_list = list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            //Inflating the layout
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_notification_history,parent,false);

            //ViewHolder object
            ViewHolder viewHolder = new ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tTitle.setText(notif_list.get(position).getTitle());
            holder.tBody.setText(notif_list.get(position).getBody());
            holder.tDtime.setText(notif_list.get(position).getDtime());
            // A recycled holder may come from a row with a picture, so a row without one hides it.
            if(notif_list.get(position).getImageUrl() != null)
            {
                // The placeholder drawable shows while Picasso loads the picture into the row's
                // image view.
                Picasso.with(getContext()).load(notif_list.get(position).getImageUrl()).placeholder(R.drawable.progress_animation).into(holder.ivNotifImage);
                holder.ivNotifImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.ivNotifImage.setVisibility(View.GONE);
            }
            // The listener reads the row by the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the "Update" and "Quaretia Redirection" tags open a store page;
                    // "Custom" and any other tag do nothing on tap. Tags are compared
                    // case-insensitively.
                    if(!notif_list.get(position).getTag().equalsIgnoreCase("Custom"))
                    {
                        if(notif_list.get(position).getTag().equalsIgnoreCase("Update") )
                        {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getActivity().getPackageName()));
                            startActivity(intent1);
                        }
                        else if(notif_list.get(position).getTag().equalsIgnoreCase("Quaretia Redirection") )
                        {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=quaretia.io.quaretia"));
                            startActivity(intent1);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return notif_list.size();
        }

        /**
         * Looks up the row's title, body, date and image views once, so binding only sets their
         * content.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView tTitle,tBody,tDtime;
            ImageView ivNotifImage;
            public ViewHolder(View itemView)
            {
                super(itemView);
                tTitle = itemView.findViewById(R.id.tv_title);
                tBody = itemView.findViewById(R.id.tv_body);
                tDtime = itemView.findViewById(R.id.tv_date);
                ivNotifImage = itemView.findViewById(R.id.iv_notif_image);
            }
        }
    }
}
