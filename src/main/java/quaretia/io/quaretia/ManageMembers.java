/*
 * Lists the staff members of one branch and role, fetched from a web service, in a RecyclerView
 * that can switch between a list and a two-column grid and can be filtered by user name. onCreate
 * runs init and then GetList, which copies the parsed rows into the shared listAdminStaffObj and
 * attaches a fresh AdapterClass. Each row can be deleted through a confirmation dialog and
 * deleteMember, and a successful delete starts a new GetList. Teacher rows can also be locked or
 * unlocked: the row's flag changes at once, and LockMember restores it if the server refuses. The
 * inner tasks share the activity's list, adapter, adminObj and dialog builder.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.AdminStaffObj;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the framework and the androidx query listener interfaces, and the same two
 * methods satisfy both. Only the androidx SearchView is registered, in init.
 */
public class ManageMembers extends AppCompatActivity implements SearchView.OnQueryTextListener ,androidx.appcompat.widget.SearchView.OnQueryTextListener{
    /**
     * GetList clears and refills this one list object in place. Each adapter keeps a reference to
     * it as its full list, and LockMember searches it by user id to undo a refused change.
     */
    List<AdminStaffObj> listAdminStaffObj = new ArrayList<>();
    androidx.appcompat.widget.SearchView searchView;
    RecyclerView recyclerView;
    AdapterClass adapterClass;
    SharedPreferences sh_Pref;
    AdminObj adminObj;
    /**
     * One builder is shared by every delete confirmation. Each tap sets the message and buttons
     * again before create, so the dialog always acts on the row that was tapped last.
     */
    AlertDialog.Builder builder;
    ImageButton btnGrid, btnLinear;
    /**
     * Holds "List" or "Grid". The adapter only tests equals("List"), so any other value inflates
     * the grid card.
     */
    String orientation = "List";
    private Toolbar toolbar;
    /**
     * Holds the most recent load task. deleteMember replaces it after a successful delete, so
     * onDestroy cancels and dismisses only the latest load.
     */
    GetList getList;


    /**
     * Opens the add screen. Nothing here reloads the list on return, because only onCreate and a
     * successful delete start a GetList.
     */
    public void addmember(View view) {
        startActivity(new Intent(ManageMembers.this,AddManageMember.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_members);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Manage Members");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // init has to run first: GetList's doInBackground reads adminObj, and its onPostExecute
        // attaches the adapter to recyclerView.
        init();
        getList = new GetList();
        // The extras arrive as args[0] and args[1]. A missing extra is null, and string
        // concatenation sends it as the text "null".
        getList.execute(getIntent().getStringExtra("branchId"), getIntent().getStringExtra("roleId"));
    }

    public void init() {
        builder = new AlertDialog.Builder(this);

        searchView = findViewById(R.id.search_view);
        recyclerView = findViewById(R.id.rv_members);
        // an empty list until GetList loads, so the search and the layout buttons work meanwhile
        adapterClass = new AdapterClass(this, listAdminStaffObj, orientation);
        searchView.setOnQueryTextListener(this);

        //define a linear layout manager to define the order of each item inside recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Add the following lines to create a Dived Line Decoration
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        // The divider is added once and stays attached when gridAlign swaps in a
        // GridLayoutManager.
        recyclerView.addItemDecoration(dividerItemDecoration);

        sh_Pref = getApplicationContext().getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // adminObj supplies instId for the list query, and the userId that delete and lock
        // requests send as the acting user.
        adminObj = new Gson().fromJson(sh_Pref.getString("adminObj", ""), AdminObj.class);

        btnGrid = findViewById(R.id.btn_grid);
        btnLinear = findViewById(R.id.btn_linear);
    }

    /**
     * Marks the list button as active with a dark blue background and a white icon, and shows one
     * row per member.
     */
    public void listAlign(View view) {
        btnLinear.setImageResource(R.mipmap.ic_list_white);
        btnGrid.setImageResource(R.mipmap.ic_grid_black);

        orientation = "List";
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The orientation has to be updated before the adapter is set again. Re-attaching the
        // adapter drops the cached holders, so new ones are inflated with the list layout.
        adapterClass.updateOrientation(orientation);
        recyclerView.setAdapter(adapterClass);

        btnLinear.setBackgroundColor(Color.rgb(0, 79, 145));
        btnGrid.setBackgroundColor(Color.WHITE);
    }

    public void gridAlign(View view) {
        btnLinear.setImageResource(R.mipmap.ic_list_black);
        btnGrid.setImageResource(R.mipmap.ic_grid_white);

        orientation = "Grid";
        // Two columns per row in grid mode.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        adapterClass.updateOrientation(orientation);
        recyclerView.setAdapter(adapterClass);

        btnGrid.setBackgroundColor(Color.rgb(0, 79, 145));
        btnLinear.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering starts only when a query is submitted; typing alone changes nothing, because
        // onQueryTextChange does no work. Returning false leaves the submit to the SearchView's
        // default handling.
        adapterClass.getFilter().filter(s);
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        ManageMembers.this.onBackPressed();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // a list still loading belongs to this screen alone: its dialog closes with it
        getList.cancel(true);
        // loading is never null here, because execute runs onPreExecute on the main thread before
        // it returns, and onPreExecute creates the dialog.
        getList.loading.dismiss();
        super.onDestroy();
    }

    /**
     * Posts a JSON delete request for one member. It is started with no arguments, since
     * doInBackground reads only the constructor fields.
     */
    private class deleteMember extends AsyncTask<String, Void, String> {

        String userId, shCredentials;
        Integer loginUserId;


        public deleteMember(String userId, String shCredentials, Integer loginUserId) {
            this.userId = userId;
            this.shCredentials = shCredentials;
            this.loginUserId = loginUserId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();


            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            final JSONObject values = new JSONObject();
            try {
                // deletedBy is the logged-in admin's id, userId is the member being removed, and
                // schemaName comes from the caller.
                values.put("deletedBy", loginUserId);
                values.put("userId", userId);
                values.put("schemaName", shCredentials);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody formBody = RequestBody.create(mediaType, values.toString());

            Request.Builder builder = new Request.Builder();
            Request request = builder.url("https://portal.example/deleteStaff?").post(formBody).build();
            String responseString = null;
            try {
                // Blocks this worker thread until a reply arrives or one of the 30-second timeouts
                // expires. Each task builds its own client.
                responseString = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                // The text "null" makes the JSONObject constructor throw. The broad catch below
                // swallows it, so a failed delete shows no message and the list is left unchanged.
                responseString = "null";
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                        recyclerView.removeAllViews();
                        getList = new GetList();
                        // A fresh task is needed because an AsyncTask runs only once. It is stored
                        // in getList so onDestroy can cancel it, and its onPostExecute replaces
                        // the adapter with the server's current rows.
                        getList.execute(getIntent().getStringExtra("branchId"), getIntent().getStringExtra("roleId"));
                        Toast.makeText(ManageMembers.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any status other than "200" shows the server's MESSAGE text for a long
                        // duration.
                        Toast.makeText(ManageMembers.this, object.get("MESSAGE").toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a blocking spinner, fetches all users for the branch and role, and rebuilds the
     * adapter from the reply.
     */
    public class GetList extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(ManageMembers.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can't be dismissed by the user, so it stays until onPostExecute or
            // onDestroy closes it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected String doInBackground(String... args) {


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();


            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            Request.Builder builder = new Request.Builder();
            // Sends the schema name, branch id, role id and the admin's instId as query parameters
            // on a GET request.
            Request request = builder.url("https://portal.example/getAllUsersDetails?" +
                    "schemaName=" +"eka5398" +
                    "&branchId=" +args[0] +
                    "&roleId=" +args[1] +
                    "&instId="+adminObj.getInstId()).build();
            String responseString = null;
            try {
                responseString = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                // The literal "null" makes the JSONObject parse throw a JSONException. That is
                // caught with a message, the list stays as it was, and the dialog is still
                // dismissed below.
                responseString = "null";
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Any other status code leaves the list and the adapter as they were, and
                    // shows no message.
                    if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray array = object.getJSONArray("UserObject");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<AdminStaffObj>>() {
                        }.getType();
                        listAdminStaffObj.clear();
                        // Clearing and refilling in place keeps the same list object that
                        // LockMember searches and that earlier adapters point to.
                        listAdminStaffObj.addAll(gson.fromJson(array.toString(), type));
                        // A new adapter drops any active search, so the full list shows again. It
                        // is built with the current orientation, so the list or grid choice
                        // survives a reload.
                        adapterClass = new AdapterClass(ManageMembers.this, listAdminStaffObj, orientation);
                        recyclerView.setAdapter(adapterClass);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ManageMembers.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }
            }
            // Reached after success, after a non-200 status and after a caught JSONException, so
            // the spinner closes in each of those cases.
            loading.dismiss();
        }
    }


    /**
     * Keeps two references: list, the full data, and list_filtered, the rows on screen. Binding,
     * counts and click handlers all index into list_filtered.
     */
    public class AdapterClass extends RecyclerView.Adapter<AdapterClass.ViewHolder> implements Filterable {
        Context context;
        List<AdminStaffObj> list, list_filtered;
        String orientation;

        AdapterClass(Context context1, List<AdminStaffObj> list1, String orientation) {
            this.context = context1;
            this.list = list1;
            this.orientation = orientation;
            // Both start as the same object, so before any search the adapter shows the full list
            // as it is.
            this.list_filtered = list1;
        }

        public void updateOrientation(String orientation) {
            this.orientation = orientation;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // The orientation is read only when a holder is created, never when one is bound.
            if (orientation.equals("List")) {
                View v = LayoutInflater.from(context).inflate(R.layout.cv_adminmembers, parent, false);
                return new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.cv_adminmembers_grid, parent, false);
                return new ViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The role id must parse as an integer, or binding throws NumberFormatException. Role
            // ids 1 and 2 never show a delete button.
            if (Integer.parseInt(list_filtered.get(position).getRoleId())==1
                    || Integer.parseInt(list_filtered.get(position).getRoleId())==2) {
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }
            holder.roll.setText(list_filtered.get(position).getUserName());
            // Builds a line of the form email • contact number, with a bullet between single
            // spaces.
            holder.name.setText(list_filtered.get(position).getEmailId() + " " + "\u2022" + " " + list_filtered.get(position).getContactNo());
            holder.tvRole.setText(list_filtered.get(position).getRoleName());
            // Every role id except "2" gets an amber badge; for role 2 the background set in the
            // layout stays.
            if (!list_filtered.get(position).getRoleId().equalsIgnoreCase("2")) {
                holder.tvRole.setBackgroundColor(Color.rgb(236, 170, 39));
            }
            // "NA" marks a member without a picture. The first letter of the user name is shown
            // instead, so "kiran" shows "K". Otherwise Picasso loads the file path, with
            // default_student showing until the image arrives.
            if (list_filtered.get(position).getProfilePic().equalsIgnoreCase("NA")) {
                char c = list_filtered.get(position).getUserName().charAt(0);
                holder.tvProfName.setText(("" + c).toUpperCase());
                holder.tvProfName.setVisibility(View.VISIBLE);
                holder.tvProf.setVisibility(View.GONE);
            } else {
                Picasso.with(ManageMembers.this).load("https://portal.example/userProfileDownload?" + "filePath=" + list_filtered.get(position).getProfilePic()).placeholder(R.drawable.default_student).into(holder.tvProf);
                holder.tvProfName.setVisibility(View.GONE);
                holder.tvProf.setVisibility(View.VISIBLE);
            }
            if (list_filtered.get(position).getSubjects().equalsIgnoreCase("NA")) {
                // INVISIBLE keeps the subject line's space in the card, so cards without subjects
                // keep the same height.
                holder.tvSubjects.setVisibility(View.INVISIBLE);
            } else {
                holder.tvSubjects.setText(list_filtered.get(position).getSubjects());
            }
            // The position is captured at bind time. Tapping Yes deletes whichever row sits at
            // that index of list_filtered at that moment.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.setMessage("Do you want to delete the member")
                            .setTitle(R.string.app_name);
                    // This second setMessage replaces the first one, and the title is set again on
                    // the created dialog.
                    builder.setMessage("Do you want to delete the member?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteMember delete = new deleteMember(list_filtered.get(position).getUserId(), "eka5398", adminObj.getUserId());
                                    delete.execute();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    android.app.AlertDialog alert = builder.create();

                    alert.setTitle(R.string.app_name);
                    alert.show();
                }
            });
            // Compares the role name just shown with "Teacher". The VISIBLE on the next line is
            // always overridden by the studentResult check, so the menu appears only when that
            // preference equals "3".
            if (holder.tvRole.getText().equals("Teacher")){
                holder.image_menu.setVisibility(View.VISIBLE);
                SharedPreferences sharedPreferences = getSharedPreferences("StudentPref", MODE_PRIVATE);
                String feature3 = sharedPreferences.getString("studentResult", "");
                if (feature3.equals("3")) {
                    holder.image_menu.setVisibility(View.VISIBLE);
                } else {
                    holder.image_menu.setVisibility(View.GONE);
                }

                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
                        // An isMemberActive of 0 selects the member_disable menu, and any other
                        // value selects member_enable. The optimistic update below makes the next
                        // tap open the other menu.
                        if (list_filtered.get(position).getIsMemberActive()==0){
                            popupMenu.getMenuInflater().inflate(R.menu.member_disable, popupMenu.getMenu());
                        } else {
                            popupMenu.getMenuInflater().inflate(R.menu.member_enable, popupMenu.getMenu());
                        }

                        popupMenu.show();
                        switch (view.getId()){
                            case R.id.image_menu:
                                // The listener is attached right after show but before the user
                                // can tap an item. The switch always matches, because this click
                                // listener is set on image_menu.
                                popupMenu.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        switch (menuItem.getItemId()){
                                            // The local flag is changed and the list redrawn
                                            // before the server replies; LockMember puts it back
                                            // if the update fails.
                                            case R.id.lock:
                                                // The flag changes before the request is sent, e.g.
                                                // a lock sets 0 here, and LockMember receives 0 as
                                                // isActive.
                                                list_filtered.get(position).setIsMemberActive(0);
                                                new LockMember(list_filtered.get(position).getUserId(),0,"eka5398",adminObj.getUserId()).execute();
                                                break;
                                            case R.id.unlock:
                                                list_filtered.get(position).setIsMemberActive(1);
                                                new LockMember(list_filtered.get(position).getUserId(),1,"eka5398",adminObj.getUserId()).execute();
                                                break;
                                        }
                                        // Redraws all rows, whichever item was chosen.
                                        notifyDataSetChanged();
                                        return true;
                                    }
                                });
                                break;
                        }

                    }
                });
            } else {
                // Rows that are not teachers keep the menu's space (INVISIBLE), while teacher rows
                // without the preference hide it completely (GONE).
                holder.image_menu.setVisibility(View.INVISIBLE);
            }

            holder.tvRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManageMembers.this, StaffProfile.class);
                    // Both ids are passed as strings through "" + concatenation.
                    intent.putExtra("userId", "" + list_filtered.get(position).getUserId());
                    intent.putExtra("roleId", "" + list_filtered.get(position).getRoleId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the rows that passed the last search.
            return list_filtered.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    // filtering runs on a worker thread: list_filtered, which the list reads, is
                    // set in publishResults only
                    List<AdminStaffObj> filtered;
                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                        filtered = list;
                    } else {
                        ArrayList<AdminStaffObj> filteredList = new ArrayList<>();
                        // The search always starts from the full list, so each query replaces the
                        // previous result rather than narrowing it.
                        for (AdminStaffObj row : list) {
                            // The match is a case-sensitive substring test on the user name: "ra"
                            // keeps "Kiran" but drops "Ravi".
                            if (row.getUserName().contains(charString)) {
                                filteredList.add(row);
                            }
                        }
                        filtered = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the main thread, so list_filtered changes only here, just before the
                    // rows are redrawn.
                    list_filtered = (List<AdminStaffObj>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is only handed back for the same
            // position. onCreateViewHolder receives this position value as its second parameter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView dp;
            ImageView tvProf;
            TextView tvProfName;
            TextView roll, name, tvRole, tvSubjects;
            ImageView delete,image_menu;
            LinearLayout ll_info;

            ViewHolder(View v) {
                super(v);
                // tvProf and dp both refer to the same R.id.dp view, and Picasso loads into
                // tvProf.
                tvProf = v.findViewById(R.id.dp);
                tvProfName = v.findViewById(R.id.tv_name_image);
                roll = v.findViewById(R.id.rollNum);
                name = v.findViewById(R.id.name);
                image_menu = v.findViewById(R.id.image_menu);
                delete = v.findViewById(R.id.delete);
                tvSubjects = v.findViewById(R.id.tv_sub);
                tvRole = v.findViewById(R.id.tv_role);
                ll_info = v.findViewById(R.id.ll_info);
                dp = v.findViewById(R.id.dp);
            }
        }
    }

    /**
     * Sends a GET request to set a member's active state, and undoes the optimistic change in the
     * list unless the server answers "200".
     */
    private class LockMember extends AsyncTask<String, Void, String> {

        String userId, shCredentials;
        int isActive;
        Integer loginUserId;


        public LockMember(String userId, int isActive, String shCredentials, Integer loginUserId) {
            this.userId = userId;
            this.isActive = isActive;
            this.shCredentials = shCredentials;
            this.loginUserId = loginUserId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();


            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            Request.Builder builder = new Request.Builder();
            // isActive is sent as given by the caller. The menu passes 0 for lock and 1 for
            // unlock, and the request also carries the logged-in user as user_id.
            Request request = builder.url("https://portal.example/updateStaffStatus?" +
                    "schemaName=" + shCredentials +
                    "&userId=" + userId +
                    "&user_id=" + loginUserId +
                    "&isActive=" + isActive).build();
            String responseString = null;
            try {
                responseString = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                // As in the other tasks, "null" makes the parse throw. Here the catch shows the
                // connection error and then falls through to the undo loop.
                responseString = "null";
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both branches show the server's MESSAGE; a refused update also puts the
                    // member's state back in the list.
                    if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                        Toast.makeText(ManageMembers.this, object.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                        // Success returns early so the undo loop below is skipped.
                        return;
                    } else {
                        Toast.makeText(ManageMembers.this, object.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ManageMembers.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }
            }
            // The full list is searched by user id, so the undo works even while a search is
            // active: the filtered list holds the same objects. For example, a refused lock sent
            // isActive 0, and 1 - 0 sets the flag back to 1.
            for (AdminStaffObj member : listAdminStaffObj) {
                if (member.getUserId().equals(userId)) {
                    member.setIsMemberActive(1 - isActive);
                }
            }
            // Notifies whichever adapter is current, which may be a newer one if GetList rebuilt
            // it while the request was running.
            adapterClass.notifyDataSetChanged();
        }
    }

}
