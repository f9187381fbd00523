package com.syvavia.People;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.EkoListFragment;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.Models.UserDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

import java.util.List;

public class UserSearchFragment extends EkoListFragment implements GroupUserSearchViewAdapter.IconClickListener {

    public static final String FRAGMENT_TAG = "com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT";
    protected EditText searchBar;
    protected GroupUserSearchViewAdapter adapter;
    private boolean requestFocusOnCreate;
    protected OnSearchUserSelectListener selectUserDelegate;
    private ImageView backSearch;
    private ImageView clearSearch;
    private ImageView searchBackground;
    private boolean alreadyChangedBackground;
    private View progressBar;

    private static final String TAG = UserSearchFragment.class.getSimpleName();

    private UserSearchResults userSearchResults;

    public void setDelegate(OnSearchUserSelectListener delegate) {
        selectUserDelegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_network_user_search, container, false);
        searchBar = (EditText) rootView.findViewById(R.id.searchBar);
        backSearch = (ImageView) rootView.findViewById(R.id.backSearch);
        backSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectUserDelegate != null)
                    selectUserDelegate.cancelSearch();
            }
        });
        progressBar = rootView.findViewById(R.id.progressBar);

        searchBackground = (ImageView) rootView.findViewById(R.id.searchBackground);
        searchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectUserDelegate != null) selectUserDelegate.cancelSearch();
            }
        });

        clearSearch = (ImageView) rootView.findViewById(R.id.clearSearch);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });

        if(requestFocusOnCreate) searchBar.requestFocus();

        colorize();
        return rootView;
    }

    private void colorize() {
        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(backSearch, clearSearch);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GroupUserSearchViewAdapter(getActivity());
        setListAdapter(adapter);
        addSearchBarListener();
        adapter.setIconClickListener(this);
        adapter.setOptProvider(selectUserDelegate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userSearchResults = new UserSearchResults(getRealm());
    }


    public interface OnSearchUserSelectListener {
        public void cancelSearch();

        public void selectSearchUser(UserDB user);

        public void selectSearchUserOpt(UserDB user);

        public int optForSearchUser(UserDB user);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (requestFocusOnCreate) Utilities.showKeyboard(searchBar);

        setBackgroundTransparent(searchBar.getText().length() == 0);
    }

    private void setBackgroundTransparent(boolean b) {
        if (b) searchBackground.setImageResource(R.color.dark_translucent);
        else searchBackground.setImageResource(R.color.app_bg);
    }

    private void addSearchBarListener() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                searchForUsers(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearSearch.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                ((View) clearSearch.getParent()).findViewById(R.id.clear_word).setVisibility(clearSearch.getVisibility());

                if (editable.length() == 0) {
                    setBackgroundTransparent(true);
                    alreadyChangedBackground = false;

                    if (getView() != null) {
                        TextView emptyView = (TextView)getView().findViewById(R.id.emptyView);

                        if(emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else if (!alreadyChangedBackground) {
                    alreadyChangedBackground = true;
                    setBackgroundTransparent(false);
                }
            }
        });
    }

    private void clearSearch() {
        searchBar.getText().clear();
        if (getView() != null) {
            TextView emptyView = (TextView)getView().findViewById(R.id.emptyView);
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {

        UserDB user = (UserDB) l.getItemAtPosition(pos);

        selectUserDelegate.selectSearchUser(user);
        adapter.notifyDataSetChanged();

        clearText();
    }

    @Override
    public void onIconClick(final UserDB user) {
        selectUserDelegate.selectSearchUserOpt(user);
        adapter.notifyDataSetChanged();

        clearText();
    }

    @Override
    public void onUnactionableIconClick(final UserDB user) {
        selectUserDelegate.selectSearchUser(user);
        adapter.notifyDataSetChanged();

        clearText();
    }


    public void setRequestFocusOnCreate(boolean requestFocusOnCreate) {
        this.requestFocusOnCreate = requestFocusOnCreate;
    }


    private void searchForUsers(final String query) {
        if (query.length() <= 1) {
            progressBar.setVisibility(View.VISIBLE);
            adapter.setUsers(null);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            userSearchResults.search(query, new UserSearchResults.UserSearchResultCallback() {
                @Override
                public void onResult(String error, List<UserDB> results) {
                    if (!query.equals(searchBar.getText().toString())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(error)) {
                        Log.e(TAG, "ERROR searching users: " + error);
                        adapter.setUsers(null);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (getView() != null) {
                            TextView emptyView = (TextView)getView().findViewById(R.id.emptyView);

                            if(emptyView != null) {
                                if(results.size() == 0) {
                                    emptyView.setText(String.format(getString(R.string.general_no_results), searchBar.getText()));
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                        adapter.setUsers(results);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void clearText() {
        searchBar.getText().clear();
    }
}
