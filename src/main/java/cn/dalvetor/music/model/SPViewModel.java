/*
 * Base row model for list screens, plus a Gson deserializer that turns a JSON array of typed
 * elements into a flat list of display rows. getViewTypeInt maps each element's "type" string to a
 * view-type code. getData then builds the rows for that code: usually a section header followed by
 * the parsed "data" items, each stamped with the code and the element's column count. A load-more
 * row is appended when the element carries loadMore. Elements flagged require_login are dropped
 * while no user is logged in, and a config element is stored locally instead of shown.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SPViewModel extends SPBaseModel {

    /**
     * Set on the final item of some lists, such as books here and setting options, so the row can
     * be drawn as the last one.
     */
    public Boolean lastOne = false;
    public boolean editMode;
    /**
     * Holds a whole parsed list for a row that shows many items at once, such as the banner row
     * (1007).
     */
    public Object data;

    public SPViewModel() {

    }

    public SPViewModel(int viewType, int viewColumn) {
        this.viewType = viewType;
        this.viewColumn = viewColumn;
    }

    /**
     * Unknown strings fall back to 1035, which getData has no case for, so such elements yield at
     * most a load-more row. "vbook" and "book_list" share 1006. A null itemType throws from the
     * string switch.
     */
    public static int getViewTypeInt(String itemType) {
        int viewTypeInt = 1035;
        switch (itemType) {
            case "svideo_list":
                viewTypeInt = 1025;
                break;
            case "ad":
                viewTypeInt = 1033;
                break;
            case "load_more": {
                viewTypeInt = 1011;
                break;
            }
            case "vbook": {
                viewTypeInt = 1006;
                break;
            }
            case "config": {
                viewTypeInt = 1034;
                break;
            }
            case "playing_book": {
                viewTypeInt = 1040;
                break;
            }
            case "book_list": {
                viewTypeInt = 1006;
                break;
            }
            case "movie_list": {
                viewTypeInt = 1009;
                break;
            }
            case "book_collection_list": {
                viewTypeInt = 1043;
                break;
            }
            case "movie_collection_list": {
                viewTypeInt = 1013;
                break;
            }
            case "movie_list_history": {
                viewTypeInt = 1021;
                break;
            }
            case "banner": {
                viewTypeInt = 1007;
                break;
            }
            case "category": {
                viewTypeInt = 1002;
                break;
            }
            case "playlist_item": {
                viewTypeInt = 1041;
                break;
            }
            case "song_list": {
                viewTypeInt = 1042;
                break;
            }
            case "search_history": {
                viewTypeInt = 1049;
                break;
            }
            case "search_hot": {
                viewTypeInt = 1050;
                break;
            }
        }
        return viewTypeInt;
    }


    public static class Deserializer implements JsonDeserializer<ArrayList<SPBaseModel>> {

        @Override
        public ArrayList<SPBaseModel> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The payload must be an array whose elements are objects with a string "type";
            // otherwise Gson throws.
            JsonArray itemsArray = json.getAsJsonArray();
            ArrayList<SPBaseModel> viewModels = new ArrayList<>();
            for (int i = 0; i < itemsArray.size(); i++) {
                JsonObject object = itemsArray.get(i).getAsJsonObject();
                String itemType = object.get("type").getAsString();
                // Only the presence of require_login is checked, not its value, and a user id of 0
                // counts as not logged in.
                if (object.get("require_login") != null && SPUtils.getUserId() == 0) {
                    continue;
                }
                // Each element can add zero, one or many rows, kept in the element's order.
                viewModels.addAll(getData(itemType, object));
            }
            return viewModels;
        }

        public ArrayList<SPViewModel> getData(String itemType, JsonObject object) {
            ArrayList<SPViewModel> viewModels = new ArrayList<>();
            // -1 means the element gave no viewColumn.
            int viewColumns = -1;
            if (object.has("viewColumn")) {
                viewColumns = object.get("viewColumn").getAsInt();
            }
            // Parsed from every element even when the chosen case never adds it, so the header
            // fields come from the element's top level.
            SPSection section = SPApi.getGson().fromJson(object, SPSection.class);
            section.viewType = 1008;
            section.viewColumn = -1;
            if (object.has("moreUrl")) {
                section.moreUrl = object.get("moreUrl").getAsString();
            }
            // Stays a plain instance unless the element has loadMore. The viewType check at the
            // end decides whether it is appended.
            SPMoreModel moreModel = new SPMoreModel();
            if (object.get("loadMore") != null) {
                moreModel = SPApi.getGson().fromJson(object, SPMoreModel.class);
                moreModel.viewType = 1031;
                moreModel.viewColumn = -1;
            }
            int viewTypeInt = getViewTypeInt(itemType);
            // Records the row type and column count that the next page should use, so loaded pages
            // match this section.
            moreModel.moreViewType = viewTypeInt;
            moreModel.moreViewColumn = viewColumns;
            switch (viewTypeInt) {
                // "load_more" elements are read whole as a single SPBanner row.
                case 1011: {
                    SPBanner banner = SPApi.getGson().fromJson(object, SPBanner.class);
                    banner.viewType = viewTypeInt;
                    banner.viewColumn = -1;
                    viewModels.add(banner);
                    break;
                }
                // A bare placeholder row; the element's data is not parsed.
                case 1040: {
                    SPViewModel viewModel = new SPViewModel();
                    viewModel.viewType = 1040;
                    viewModel.viewColumn = -1;
                    viewModels.add(viewModel);
                    break;
                }
                case 1007: {
                    SPViewModel viewModel = new SPViewModel();
                    // One row holding the full banner list in data, rather than one row per
                    // banner.
                    viewModel.data = parseList(object, SPBanner.class);
                    viewModel.viewType = 1007;
                    viewModel.viewColumn = viewColumns;
                    viewModels.add(viewModel);
                    break;
                }
                case 1033: {
                    // A single ad is taken from "data", with viewColumn fixed to 1.
                    SPBanner banner = parseOne(object, SPBanner.class);
                    banner.viewType = 1033;
                    banner.viewColumn = 1;
                    viewModels.add(banner);
                    break;
                }
                case 1041: {
                    viewModels.add(section);
                    ArrayList<SPPlaylist> playlists = parseList(object, SPPlaylist.class);
                    for (SPPlaylist item : playlists) {
                        item.viewType = 1041;
                        item.viewColumn = viewColumns;
                    }
                    viewModels.addAll(playlists);
                    break;
                }
                case 1042: {
                    viewModels.add(section);
                    ArrayList<SPSong> songs = parseList(object, SPSong.class);
                    for (SPSong song : songs) {
                        song.viewType = 1042;
                        song.viewColumn = viewColumns;
                    }
                    viewModels.addAll(songs);
                    break;
                }
                case 1034: {
                    // 处理配置
                    SPConfig config = parseOne(object, SPConfig.class);
                    SPUtils.setLocalData("config", config);
                    break;
                }
                case 1025:
                    viewModels.add(section);
                    ArrayList<SPShortVideoList> shortVideoLists = parseList(object, SPShortVideoList.class);
                    for (SPShortVideoList item : shortVideoLists) {
                        item.viewType = 1025;
                        item.viewColumn = viewColumns;
                    }
                    viewModels.addAll(shortVideoLists);
                    break;
                case 1006: {
                    viewModels.add(section);
                    ArrayList<SPBook> books = parseList(object, SPBook.class);
                    for (SPBook book : books) {
                        book.viewType = 1006;
                        book.viewColumn = viewColumns;
                        // Only the final book gets lastOne; with three books, only the third.
                        if (books.indexOf(book) == books.size() - 1) {
                            book.lastOne = true;
                        }
                    }
                    viewModels.addAll(books);
                    break;
                }
                case 1043: {
                    viewModels.add(section);
                    ArrayList<SPBookCollection> bookCollectionList = parseList(object, SPBookCollection.class);
                    for (SPBookCollection bookCollection : bookCollectionList) {
                        bookCollection.viewType = viewTypeInt;
                        bookCollection.viewColumn = viewColumns;
                    }
                    viewModels.addAll(bookCollectionList);
                    break;
                }
                case 1009: {
                    viewModels.add(section);
                    ArrayList<SPMovie> movies = parseList(object, SPMovie.class);
                    for (SPMovie movie : movies) {
                        movie.viewType = 1009;
                        movie.viewColumn = viewColumns;
                    }
                    viewModels.addAll(movies);
                    break;
                }
                case 1013: {
                    viewModels.add(section);
                    ArrayList<SPMovieCollection> movies = parseList(object, SPMovieCollection.class);
                    for (SPMovieCollection movie : movies) {
                        movie.viewType = 1013;
                        movie.viewColumn = viewColumns;
                    }
                    viewModels.addAll(movies);
                    break;
                }
                case 1002: {
                    // Categories come without a section header.
                    ArrayList<SPCategory> categories = parseList(object, SPCategory.class);
                    for (SPCategory category : categories) {
                        category.viewType = 1002;
                        category.viewColumn = viewColumns;
                    }
                    viewModels.addAll(categories);
                    break;
                }
                case 1049: {
                    // These rows come from locally saved history, not from the JSON.
                    viewModels.addAll(SPUtils.searchHistoryList());
                    break;
                }
                case 1050: {
                    // The hot-search header gets a localized title and its own more model, parsed
                    // from the element.
                    SPSection hotSection = new SPSection(viewTypeInt, 1);
                    hotSection.name = SPUtils.getString(R.string.search_hot);
                    hotSection.moreModel = SPApi.getGson().fromJson(object, SPMoreModel.class);
                    viewModels.add(hotSection);

                    // (a list of SPBaseModel would go through this deserializer again)
                    ArrayList<SPViewModel> hots = parseList(object, SPViewModel.class);
                    // Each hot entry keeps only its name and becomes a two-column tag row of view
                    // type 1018 with padding 8, setAlight(2) and a tinted text color.
                    for (SPBaseModel hot : hots) {
                        viewModels.add(SPCategory.create(hot.name)
                                .setViewType(1018)
                                .setPadding(8, 8)
                                .setAlight(2)
                                .setViewColumn(2)
                                .setLastOne(true)
                                .setTextColor(SPColor.getColorWithAlpha(0.85f, SPColor.text)));
                    }
                    break;
                }
            }
            // Added after the section's items, so the load-more row closes the section.
            if (moreModel.viewType == 1031) {
                viewModels.add(moreModel);
            }
            return viewModels;
        }

        /**
         * Reads the element's "data" field as one object of the given class.
         */
        public <T> T parseOne(JsonObject object, Class<T> clazz) {
            return SPApi.getGson().fromJson(object.get("data"), clazz);
        }

        /**
         * Reads "data" as a list of the given class through a parameterized type token, since a
         * raw ArrayList type would lose the element class.
         */
        public <T> ArrayList<T> parseList(JsonObject object, Class<T> clazz) {
            return SPApi.getGson().fromJson(object.get("data"), TypeToken.getParameterized(ArrayList.class, clazz).getType());
        }
    }
}
