/*
 * Collects a homework's type, subject, submission date, description and attachments. The chosen
 * type and the files are kept in the host TeacherNewHomework, so they survive moving between
 * steps. When the host's intent carries a HomeWorkDetails under "hwObj", the form is filled from
 * it and Next becomes Save. Save passes the values to the host with the homework's id and a null
 * student list. Otherwise Next hands the values to the host and opens TeachHWStudentsFrag.
 * Attachments come from the system content picker and are listed by their last path segment.
 */
package quaretia.io.quaretia.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import quaretia.io.quaretia.Model.HomeWorkDetails;
import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import quaretia.io.quaretia.R;
import quaretia.io.quaretia.TeacherNewHomework;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The homework form: type, subject, submission date, description and attachments. A new homework
 * goes on to the students step; an edit (the host's intent has "type" and "hwObj") starts from the
 * homework and saves it as it is given.
 */
public class TeachNewHWFrag extends Fragment {
    TeacherNewHomework host;
    RadioGroup rgHwType;
    Spinner spSubject;
    TextView tvSubDate, tvFiles;
    EditText etDesc;
    HomeWorkDetails hwObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_new_hw, container, false);
        host = (TeacherNewHomework) getActivity();
        // Null for a new homework. A non-null object switches the title, the pre-filled fields and
        // what Next does.
        hwObj = (HomeWorkDetails) host.getIntent().getSerializableExtra("hwObj");
        host.settoolbbarTitle(hwObj != null ? "Edit HomeWork" : "New Homework", 0);
        rgHwType = view.findViewById(R.id.rg_hwtype);
        spSubject = view.findViewById(R.id.sp_subject);
        tvSubDate = view.findViewById(R.id.tv_subdate);
        etDesc = view.findViewById(R.id.et_desc);
        tvFiles = view.findViewById(R.id.tv_files);

        List<String> names = new ArrayList<>();
        // Spinner position i is getSubjectList() index i, which the Next handler relies on.
        for (TeacherCCSSSubject subject : host.getSubjectList()) {
            names.add(subject.getSubjectName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubject.setAdapter(adapter);

        if (hwObj != null) {
            // Radio buttons carry the type id as their tag. The id from the intent checks the
            // button with that tag; an unknown id leaves none checked.
            View type = rgHwType.findViewWithTag(host.getIntent().getStringExtra("homeworkTypeId"));
            if (type != null) {
                rgHwType.check(type.getId());
            }
            // Selects the subject whose id matches the homework's. With no match the spinner stays
            // on its first item; with two matches the later one wins.
            for (int i = 0; i < host.getSubjectList().size(); i++) {
                if (host.getSubjectList().get(i).getSubjectId().equals(hwObj.getSubjectId())) {
                    spSubject.setSelection(i);
                }
            }
            tvSubDate.setText(hwObj.getSubmissionDate());
            etDesc.setText(hwObj.getHomeworkDetail());
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.hw_save);
        }
        // A type chosen earlier is held by the host. Because this runs after the pre-fill, it
        // overrides the homework's own type.
        if (host.selRadioId != -1) {
            rgHwType.check(host.selRadioId);
        }
        rgHwType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                host.selRadioId = checkedId;
            }
        });
        showFiles();

        tvSubDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1. Month index 2 is
                        // written as 03, giving text in yyyy-MM-dd form.
                        tvSubDate.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The earliest date offered is the current one. An edited homework's older date
                // stays as shown until another date is picked.
                picker.getDatePicker().setMinDate(c.getTimeInMillis());
                picker.show();
            }
        });

        view.findViewById(R.id.btn_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = rgHwType.getCheckedRadioButtonId();
                int subject = spSubject.getSelectedItemPosition();
                String date = tvSubDate.getText().toString();
                String desc = etDesc.getText().toString().trim();
                // All four fields are required. The spinner position is -1 only when there are no
                // subjects.
                if (checked == -1 || subject < 0 || date.isEmpty() || desc.isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                TeacherCCSSSubject sub = host.getSubjectList().get(subject);
                // The checked button's tag must be numeric text; Integer.valueOf throws on
                // anything else.
                Integer typeId = Integer.valueOf((String) rgHwType.findViewById(checked).getTag());
                // Chapter and topic come from the host's own homework object, so they pass through
                // unchanged.
                host.setFrag1Values(typeId, sub.getIsElective(), sub.getSubjectId(), date, desc,
                        host.getHWObj().getChapterId(), host.getHWObj().getTopicId());
                if (hwObj != null) {
                    // The homework keeps the students it was given to.
                    host.getHWObj().homeworkId = hwObj.getHomeworkId();
                    host.setFrag2Values(null);
                } else {
                    host.loadFragment(new TeachHWStudentsFrag(), "frag2");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns a URI is kept. A cancelled picker adds nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Files accumulate in the host's list, so picking the same file twice lists it twice.
            host.mImageUri.add(data.getData());
            showFiles();
        }
    }

    /** The names of the files picked so far, one a line. */
    private void showFiles() {
        StringBuilder names = new StringBuilder();
        for (Uri uri : host.mImageUri) {
            names.append(uri.getLastPathSegment()).append("\n");
        }
        // trim drops the final newline. With no files the view is left empty.
        tvFiles.setText(names.toString().trim());
    }
}
