/*
 * Shows one tab of the download screen: queued and running episode and book-chapter downloads, or
 * finished downloads grouped by movie and book. setupView moves records from the SPMedia and
 * SPModel.Movie tables into the SPEpisode and SPMovie tables, then schedules loadData. loadData
 * rebuilds the rows from the tables and fills the bottom menu with pause/download-all and
 * delete-all buttons (downloading tab) or an edit toggle (downloaded tab). Every DownloadState
 * message on EventBus triggers loadData on the UI thread, and the delete paths post that message,
 * so the list reloads after a delete. Row taps open action sheets whose choices come back through
 * the SPActionSheet callbacks, which act on state kept in currentEpisode.
 */
package cn.dalvetor.music.fragment.download;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.book.SPBookNormalFragment;
import cn.dalvetor.music.fragment.book.SPBookPlayerBaseFragment;
import cn.dalvetor.music.fragment.book.SPBookReadFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPSection;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.model.old.SPMedia;
import cn.dalvetor.music.model.old.SPModel;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.ThreadUtils;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPDownloadContentFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPViewModel>, SPActionSheet.Listener<SPCategory> {
    
    /**
     * Both lists send clicks to the same onItemClick, which tells bottom-menu buttons apart from
     * content rows because the buttons are SPCategory items.
     */
    SPRecyclerView recyclerView,bottomMenu;
    /**
     * Rows currently shown, rebuilt on each loadData; the edit toggle walks it to set editMode on
     * every row.
     */
    ArrayList<SPViewModel> list;
    /**
     * Read from the "tag" param; only "downloading" selects the queue view, and any other value
     * gives the downloaded view.
     */
    String type;
    /**
     * Set when an episode or chapter row is tapped, because the action sheet callback only
     * receives the chosen SPCategory and needs this to know what to start, stop or delete.
     */
    SPViewModel currentEpisode;
    /**
     * allStarted picks the pause-all or download-all label; editMode is reset to false by every
     * loadData.
     */
    boolean allStarted,editMode;
    
    @Override
    public void setupView() {
        super.setupView();
        // type must be non-null here, since loadData calls type.equals on it.
        type = getParam("tag");
        recyclerView = new SPRecyclerView(getContext(), true, 12);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setListener(this);
        
        bottomMenu = new SPRecyclerView(getContext(), true, 12);
        bottomMenu.setListener(this);
        
        view.addViews(recyclerView, emptyView,bottomMenu);
        
        // The 60 bottom padding leaves room below the last rows for bottomMenu, which is anchored
        // near the bottom of the same view.
        SPDPLayout.init(recyclerView).widthMatchParent().heightMatchParent().padding(5, 10, 5, 60);
        
        // emptyView is half the screen width, converted from pixels to dp, and centred in the
        // view.
        SPDPLayout.init(emptyView).size(SPUtils.px2dp(SPUtils.getScreenPxWidth() / 2.0F)).center(view);
    
        SPDPLayout.init(bottomMenu).widthMatchParent().bottomToBottomOf(view,15).heightWrapContent();
        
        // 修改下载的存储结构
        List<SPMedia> mediaList = SPMedia.getTable().downloaded();
        // The movie copy below sits inside this check, so SPModel.Movie rows are moved only in a
        // run that also finds downloaded SPMedia rows.
        if (mediaList.size() > 0) {
            for (SPMedia item : mediaList) {
                // Only MovieEpisode items are converted into SPEpisode; every other share type is
                // just removed by the delete after the switch.
                switch (item.shareType) {
                    case MovieEpisode: {
                        // originalObject is cast to String and parsed as SPModel.Episode JSON, so
                        // a non-String value would throw a ClassCastException here.
                        SPModel.Episode oldEpisode = SPApi.getGson().fromJson((String) item.originalObject, SPModel.Episode.class);
                        
                        SPEpisode episode = new SPEpisode();
                        episode.id = oldEpisode.id;
                        episode.movie_id = oldEpisode.movie_id;
                        episode.localPath = item.localPath;
                        episode.title = oldEpisode.title;
                        episode.poster = oldEpisode.poster;
                        episode.downloadState = 3;
                        episode.price = oldEpisode.price;
                        
                        SPEpisode.getTable().createOrUpdate(episode);
                        break;
                    }
                    default:
                        break;
                }
                // Each SPMedia row is deleted once handled, whether it was converted or not, so a
                // later setupView finds nothing left to move.
                SPMedia.getTable().delete(item);
            }
            
            
            List<SPModel.Movie> movies = SPModel.Movie.getTable().all();
            for (SPModel.Movie item : movies){
                SPMovie movie = new SPMovie();
                movie.id = item.id;
                movie.name = item.name;
                movie.description = item.description;
                movie.total_episode = item.total_episode;
                movie.updated_episode =item.updated_episode;
                movie.score = item.score;
                movie.poster = item.poster;
                SPMovie.getTable().createOrUpdate(movie);
                
                SPModel.Movie.getTable().delete(item);
            }
        }
        
        // Running loadData 50 ms later lets setupView return before the tables are read and the
        // adapter is filled.
        view.postDelayed(this::loadData, 50);
    }
    
    @Override
    public void loadData() {
        super.loadData();
        // Because this runs on every reload, any DownloadState message also leaves edit mode and
        // resets the edit button label.
        editMode = false;
        list = new ArrayList<>();
        // Defaults for a non-empty list; both are flipped further down when no rows are found.
        emptyView.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.VISIBLE);
        
        if (type.equals("downloading")) {
            ArrayList<SPViewModel> movieList = new ArrayList<>();
            List<SPEpisode> episodes = SPEpisode.getTable().downloadQueue();
            for (SPEpisode episode : episodes) {
                episode.viewType = 1030;
                episode.viewColumn = 1;
                movieList.add(episode);
            }
            // A section header is added only when its group has rows, so for example an empty
            // chapter queue shows no book heading.
            if (movieList.size() > 0) {
                SPSection section = new SPSection();
                section.name = SPUtils.getString(R.string.movie);
                section.viewType = 1027;
                list.add(section);
            }
            list.addAll(movieList);
            
            
            
            ArrayList<SPViewModel> bookList = new ArrayList<>();
            List<SPBookChapter> bookChapters = SPBookChapter.getTable().downloadQueue();
            for (SPBookChapter item : bookChapters) {
                item.viewType = 1046;
                item.viewColumn = 1;
                bookList.add(item);
            }
            if (bookList.size() > 0) {
                SPSection section = new SPSection();
                section.name = SPUtils.getString(R.string.vbook);
                section.viewType = 1027;
                list.add(section);
            }
            list.addAll(bookList);
            
            
            // updateMenus queries both download queues again to decide the pause-all or
            // download-all label.
            updateMenus();
        } else {
            // download ok
            ArrayList<SPViewModel> movieList = new ArrayList<>();
            List<SPMovie> movies = SPMovie.getTable().downloaded();
            for (SPMovie movie : movies) {
                // A movie is listed only if at least one of its episodes is downloaded, and those
                // episodes are attached to it so a tap can pass the whole movie to the player.
                List<SPEpisode> episodes = SPEpisode.getTable().downloaded(movie.id);
                if (episodes.size() > 0) {
                    movie.viewType = 1009;
                    movie.viewColumn = 3;
                    movie.episodes = new ArrayList<>();
                    movie.episodes.addAll(episodes);
                    movie.local = true;
                    movieList.add(movie);
                }
            }
            if (movieList.size() > 0) {
                SPSection section = new SPSection();
                section.name = SPUtils.getString(R.string.movie);
                section.viewType = 1027;
                list.add(section);
            }
            list.addAll(movieList);
            
            
            ArrayList<SPViewModel> bookList = new ArrayList<>();
            List<SPBook> books = SPBook.getTable().downloaded();
            for (SPBook book : books) {
                // Books follow the same rule as movies: a book with zero downloaded chapters is
                // left out of the list.
                List<SPBookChapter> bookChapters = SPBookChapter.getTable().downloaded(book.id);
                if (bookChapters.size() > 0) {
                    book.viewType = 1006;
                    book.viewColumn = 2;
                    book.chapters = new ArrayList<>();
                    book.chapters.addAll(bookChapters);
                    book.local = true;
                    bookList.add(book);
                }
            }
            if (bookList.size() > 0) {
                SPSection section = new SPSection();
                section.name = SPUtils.getString(R.string.vbook);
                section.viewType = 1027;
                list.add(section);
            }
            list.addAll(bookList);
            
            // 编辑按钮
            updateEditButton();
        }
        
        
        // With no rows at all, the bottom menu is hidden as well, so neither the queue buttons nor
        // the edit toggle can be pressed on an empty tab.
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.GONE);
        }
        
        recyclerView.adapter.setData(list);
    }
    
    /**
     * Puts a single button with id -3 in the bottom menu; onItemClick treats that id as the edit
     * toggle, and the label reads Cancel while editing and Delete in the danger colour otherwise.
     */
    public void updateEditButton(){
        ArrayList<SPViewModel> data = new ArrayList<>();
        data.add(SPCategory.create(editMode?R.string.cancel:R.string.delete).setViewType(1018).setViewColumn(1)
                .setId(-3).setTextColor(editMode?SPColor.text:SPColor.danger).setMarginHorizontal(10).setPadding(10).setMarginTop(10)
                .setBackgroundColor(SPColor.tagBackground));
        
        bottomMenu.adapter.setData(data);
    }
    
    /**
     * 更新菜单
     */
    public void updateMenus() {
        // True if any queued episode or chapter is RUNNING in PRDownloader.
        // The button's string id is also the id the click switch matches, so the label picks
        // between pause-all and download-all.
        allStarted = false;
    
        // A single RUNNING item is enough; for example, two queued episodes, one RUNNING and one
        // paused, set allStarted to true and show pause-all.
        List<SPEpisode> episodes = SPEpisode.getTable().downloadQueue();
        for (SPEpisode item : episodes){
            if (PRDownloader.getStatus(item.downloadId) == Status.RUNNING){
                allStarted = true;
            }
        }
        
        List<SPBookChapter> bookChapters = SPBookChapter.getTable().downloadQueue();
        for (SPBookChapter chapter : bookChapters){
            if (PRDownloader.getStatus(chapter.downloadId) == Status.RUNNING){
                allStarted = true;
            }
        }
        
        ArrayList<SPViewModel> data = new ArrayList<>();
        data.add(SPCategory.create(allStarted?R.string.download_all_pasue:R.string.download_all).setViewType(1018).setViewColumn(2)
                .setMarginHorizontal(10).setPadding(10).setMarginTop(10).setBackgroundColor(SPColor.tagBackground));
    
        // The delete_all string id doubles as the button id that the click switch matches.
        data.add(SPCategory.create(R.string.delete_all).setViewType(1018).setViewColumn(2)
                .setMarginHorizontal(10).setPadding(10).setMarginTop(10).setTextColor(SPColor.danger).setBackgroundColor(SPColor.tagBackground));
        
        bottomMenu.adapter.setData(data);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, paired with unregister in onDetach.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe
    public void onSPMessage(SPMessage message) {
        // Other message types are ignored; EventBus may call this on the posting thread, including
        // the background delete threads, so loadData is moved to the UI thread.
        if (message.type == SPConstant.MessageType.DownloadState){
            ThreadUtils.runOnUiThread(this::loadData);
        }
    }
    
    @Override
    public void onItemClick(int index, SPViewModel item) {
        if (item instanceof SPEpisode) {
            this.currentEpisode = item;
            ArrayList<SPViewModel> data = new ArrayList<>();
            // A chapter or episode in state 2 offers Stop, and every other state offers Start;
            // Delete and Cancel are always added.
            if (((SPEpisode) item).downloadState == 2){
                data.add(SPCategory.create(R.string.stop));
            }else {
                data.add(SPCategory.create(R.string.start));
            }
            data.add(SPCategory.create(R.string.delete).setTextColor(SPColor.danger));
            data.add(SPCategory.create(R.string.cancel).setLastOne(true));
            SPActionSheet.create(getContext()).setTitle(R.string.select_action).setData(data,1018,1).onClick(this).show();
        } else if (item instanceof SPBookChapter){
            SPBookChapter chapter = (SPBookChapter) item;
            this.currentEpisode = chapter;
            ArrayList<SPViewModel> data = new ArrayList<>();
            if (chapter.downloadState == 2){
                data.add(SPCategory.create(R.string.stop));
            }else {
                data.add(SPCategory.create(R.string.start));
            }
            data.add(SPCategory.create(R.string.delete).setTextColor(SPColor.danger));
            data.add(SPCategory.create(R.string.cancel).setLastOne(true));
            SPActionSheet.create(getContext()).setTitle(R.string.select_action).setData(data,1018,1).onClick(this).show();
        } else if (item instanceof SPMovie) {
            if (editMode){
                // In edit mode, a movie with more than one episode opens the per-episode chooser,
                // while a single-episode movie goes straight to confirming deletion of all its
                // files.
                if (((SPMovie) item).total_episode > 1) {
                    showCollectionDeleteDialog(item.id,"movie");
                } else{
                    deleteCollection(item.id,"movie");
                }
            } else {
                SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
                fragment.setParam("movie", item);
                navigator.navigateTo(fragment);
            }
        } else if (item instanceof SPBook) {
            SPBook book = (SPBook) item;
            if (editMode){
                // Books in edit mode always get the per-chapter chooser, whatever their chapter
                // count.
                showCollectionDeleteDialog(item.id,"book");
            }else {
                // 去阅读
                SPBookPlayerBaseFragment fragment;
                // content_type 1 opens SPBookNormalFragment; 2 and every other value open
                // SPBookReadFragment.
                if (book.content_type == 1) {
                    fragment = new SPBookNormalFragment();
                } else if (book.content_type == 2) {
                    fragment = new SPBookReadFragment();
                } else {
                    fragment = new SPBookReadFragment();
                }
                fragment.setParam("book", book);
                navigator.navigateTo(fragment);
            }
        } else if (item instanceof SPCategory) {
            // -3 is the edit button from updateEditButton; toggling sets the flag on the existing
            // rows and refreshes the adapter without re-querying the tables.
            if (item.id == -3){
                editMode = !editMode;
    
                for (SPViewModel row : list){
                    row.editMode = editMode;
                }
    
                recyclerView.adapter.notifyDataSetChanged();
                
                updateEditButton();
            }else {
                switch (item.id) {
                    case R.string.delete_all: {
                        // On confirm, every queued episode and chapter is deleted on a background
                        // thread behind the loading overlay, then the overlay is hidden and
                        // DownloadState is posted on the UI thread so both tabs reload; the sheet
                        // closes on either answer.
                        SPActionSheet.create(getContext()).setTitle(R.string.confrim_delete).confirm().onConfirm((sheet, result) -> {
                            if (result) {
                                SPLoading.getInstance(getContext()).show();
                                new Thread(() -> {
                                    List<SPEpisode> episodes = SPEpisode.getTable().downloadQueue();
                                    for (SPEpisode episode : episodes) {
                                        episode.deleteDownload();
                                    }
                                    
                                    List<SPBookChapter> bookChapters = SPBookChapter.getTable().downloadQueue();
                                    for (SPBookChapter chapter : bookChapters) {
                                        chapter.deleteDownload();
                                    }
                                    
                                    ThreadUtils.runOnUiThread(()->{
                                        SPLoading.getInstance(getContext()).hide();
                                        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                                    });
                                }).start();
                            }
                            sheet.hide();
                        }).show();
                        
                        break;
                    }
                    case R.string.download_all_pasue: {
                        // Only RUNNING downloads are paused; queued items in any other status are
                        // left alone.
                        List<SPEpisode> episodes = SPEpisode.getTable().downloadQueue();
                        for (SPEpisode episode : episodes) {
                            if (PRDownloader.getStatus(episode.downloadId) == Status.RUNNING){
                                PRDownloader.pause(episode.downloadId);
                            }
                        }
        
                        List<SPBookChapter> bookChapters = SPBookChapter.getTable().downloadQueue();
                        for (SPBookChapter chapter : bookChapters) {
                            if (PRDownloader.getStatus(chapter.downloadId) == Status.RUNNING){
                                PRDownloader.pause(chapter.downloadId);
                            }
                        }
                        break;
                    }
                    case R.string.download_all: {
                        // Download-all hands restarting the queues to scanDownload on both model
                        // types.
                        SPEpisode.scanDownload();
                        SPBookChapter.scanDownload();
                        break;
                    }
                }
            }
        }
    }
    
    
    @Override
    public void onItemClick(SPActionSheet sheet, int index, SPCategory category) {
        // Ids are the string resources used to build the sheet in onItemClick; Cancel matches no
        // case and only closes the sheet.
        switch (category.id){
            case R.string.start:{
                // Start dispatches on the row type remembered in currentEpisode.
                if (currentEpisode instanceof  SPEpisode) {
                    SPEpisode.runDownload((SPEpisode) currentEpisode);
                } else if (currentEpisode instanceof  SPBookChapter) {
                    SPBookChapter.runDownload((SPBookChapter) currentEpisode);
                }
                break;
            }
            case R.string.stop:{
                if (currentEpisode instanceof  SPBookChapter) {
                    PRDownloader.pause(((SPBookChapter) currentEpisode).downloadId);
                }
    
                if (currentEpisode instanceof  SPEpisode){
                    PRDownloader.pause(((SPEpisode) currentEpisode).downloadId);
                }
                break;
            }
            case R.string.delete:{
                // 删除内容
                if (currentEpisode instanceof  SPBookChapter) {
                    ((SPBookChapter) currentEpisode).deleteDownload();
                }
    
                // After deleting, DownloadState is posted so the list reloads, and
                // SPEpisode.scanDownload then runs for the episode queue whichever type was
                // deleted.
                if (currentEpisode instanceof  SPEpisode){
                    ((SPEpisode) currentEpisode).deleteDownload();
                }
                
                // 发送下载状态改变广播
                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
    
                SPEpisode.scanDownload();
                break;
            }
        }
        // The sheet is hidden after every choice, Cancel included.
        sheet.hide();
    }
    
    
    
    /**
     * After confirmation, deletes every downloaded chapter of book id, or for any other type every
     * downloaded episode of movie id, on a background thread; DownloadState is posted from that
     * thread and onSPMessage moves the reload to the UI thread.
     */
    public void deleteCollection(int id,String type){
        SPActionSheet.create(getContext()).confirm().setTitle(R.string.confrim_delete).onConfirm((sheet, result) -> {
            if (result){
                SPLoading.getInstance(getContext()).show();
                new Thread(() -> {
                    if (type.equals("book")){
                        List<SPBookChapter> chapters = SPBookChapter.getTable().downloaded(id);
                        for (SPBookChapter item : chapters){
                            item.deleteDownload();
                        }
                    } else {
                        // 删除此影片的所有下载文件
                        List<SPEpisode> episodes = SPEpisode.getTable().downloaded(id);
                        for (SPEpisode episode : episodes) {
                            episode.deleteDownload();
                        }
                    }
                    EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                    ThreadUtils.runOnUiThread(()->{
                        SPLoading.getInstance(getContext()).hide();
                    });
                }).start();
            }
        }).show();
    }
    
    /**
     * The chooser lists the rows from getBatchItem, and each tap goes to a new
     * onCollectionItemDelete that holds this id and type.
     */
    public void showCollectionDeleteDialog(int id,String type){
        SPActionSheet.create(getContext()).setTitle(R.string.select_delete).setData(getBatchItem(id,type)).setPadding(5).onClick(new onCollectionItemDelete(id,type)).show();
    }
    
    /**
     * Handles taps in the per-collection chooser: delete_all hands off to deleteCollection, while
     * tapping one episode or chapter deletes only that item and then re-checks what is left.
     */
    public class onCollectionItemDelete implements SPActionSheet.Listener<SPViewModel> {
        public int collectionId;
        public String type;
    
        public onCollectionItemDelete(int id,String type) {
            this.collectionId = id;
            this.type = type;
        }
    
        @Override
        public void onItemClick(SPActionSheet sheet, int index, SPViewModel item) {
            if (item instanceof SPCategory){
                if (item.id == R.string.delete_all){
                    deleteCollection(collectionId,type);
                    sheet.hide();
                }
            } else  if (item instanceof SPEpisode) {
                ((SPEpisode) item).deleteDownload();
                
                // After 100 ms the downloaded count is read again; for example, a movie with two
                // episodes shows one row after the first tap, and after the second tap the count
                // is 0, so the sheet closes and the list reloads.
                sheet.postDelayed(()-> {
                    if (SPEpisode.getTable().downloaded(collectionId).size() == 0) {
                        sheet.hide();
                        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                    } else {
                        sheet.setData(getBatchItem(collectionId,type));
                    }
                },100);
            } else if (item instanceof SPBookChapter){
                ((SPBookChapter) item).deleteDownload();
                sheet.postDelayed(()-> {
                    if (SPBookChapter.getTable().downloaded(collectionId).size() == 0) {
                        sheet.hide();
                        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                        // The chapter branch also reloads directly, besides posting the message.
                        loadData();
                    } else {
                        sheet.setData(getBatchItem(collectionId,type));
                    }
                },100);
            }
        }
    }
    
    /**
     * Builds the chooser rows: a delete-all button, a 10-unit spacer, then one row per downloaded
     * chapter (1 column) or episode (6 columns), each taken from deepCopy and set to edit mode and
     * inactive for display in the sheet.
     */
    public ArrayList getBatchItem(int collectionId,String type){
        ArrayList<SPViewModel> list = new ArrayList<>();
        list.add(SPCategory.create(R.string.delete_all).setViewType(1018).setViewColumn(1).setMarginHorizontal(5)
                .setMarginTop(10).setPadding(10).setTextColor(SPColor.danger).setBackgroundColor(SPColor.tagBackground));
        list.add(SPCategory.makeSpace(10));
        
        if (type.equals("book")){
            List<SPBookChapter> chapters = SPBookChapter.getTable().downloaded(collectionId);
            for (SPBookChapter chapter : chapters){
                SPBookChapter temp = chapter.deepCopy();
                temp.viewColumn = 1;
                temp.isActive = false;
                temp.editMode = true;
                temp.viewType = 1038;
                list.add(temp);
            }
        }else {
            List<SPEpisode> episodes = SPEpisode.getTable().downloaded(collectionId);
            for (SPEpisode item : episodes) {
                SPEpisode temp = (SPEpisode) item.deepCopy();
                temp.viewColumn = 6;
                temp.isActive = false;
                temp.editMode = true;
                temp.viewType = 1014;
                list.add(temp);
            }
        }
        return list;
    }
}
