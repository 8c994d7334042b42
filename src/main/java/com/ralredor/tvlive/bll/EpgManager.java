/*
 * Keeps the program guide's remembered programs in memory and in a private file named "Epg" for
 * the current day. bindContext reads the file once, and loadFromFile uses it only if it was
 * changed today: it parses the JSON into responses, and collectUpcoming copies the future status-4
 * entries into upcomingEpgs. addRemind and removeRemind edit that list, matching entries by start
 * date and name. saveReminds wraps the list in one response and writes it back. syncRemindStatus
 * marks matching freshly loaded programs as status 4 and keeps them for getNextEpg.
 */
package com.ralredor.tvlive.bll;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvlive.entity.EpgDetailEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.entity.EpgResponseEntity;
import com.ralredor.tvlive.net.JsonUtils;
import com.ralredor.tvlive.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EpgManager {
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static EpgManager instance;
    /**
     * Replaced as a whole by loadFromFile, only when the file is from today, and by saveReminds;
     * saveToFile serializes exactly this list.
     */
    private List<EpgResponseEntity> responses = new ArrayList<>();
    /**
     * epgList stays null until syncRemindStatus runs. upcomingEpgs is the remembered list shared
     * by collectUpcoming, addRemind, removeRemind, findRemind and saveReminds.
     */
    private List<EpgEntity> epgList, upcomingEpgs = new ArrayList<>();
    /**
     * Set by bindContext before it loads, so the file is read at most once, even when no file
     * exists.
     */
    private boolean loadedFromFile;

    private EpgManager(){}

    public static EpgManager getInstance(){
        if (instance == null)
            instance = new EpgManager();
        return instance;
    }

    /**
     * Only the first data element of each response is scanned. Matches are appended without a
     * findRemind check, so running this twice on the same responses lists each entry twice. Any
     * exception ends the scan and keeps the entries added so far.
     */
    private void collectUpcoming() {
        long nowTime = System.currentTimeMillis();
        if (responses != null) {
            try {
                for (EpgResponseEntity epgResponseEntity : responses) {
                    if (epgResponseEntity.getData().get(0).getEpg() != null)
                        for (EpgEntity epgEntity : epgResponseEntity.getData().get(0).getEpg()) {
                            if (epgEntity == null)
                                continue;
                            // An entry is kept only if it starts after now and has status 4;
                            // entries that have already started are dropped.
                            if (TimeUtils.parseTime(epgEntity.getStartDate(), "yyyy-MM-dd'T'HH:mm:ssZ") > nowTime && epgEntity.getStatus() == 4) {
                                upcomingEpgs.add(epgEntity);
                            }
                        }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the first entry whose start date string equals the selected one and returns the entry
     * after it, even if that is null. It also makes that entry current through CurrentEpgManager.
     * Returns null when syncRemindStatus has not run, when selectedEpg is null, when nothing
     * matches, or when the match is last.
     */
    public EpgEntity getNextEpg(EpgEntity selectedEpg) {
        if (epgList != null && selectedEpg != null) {
            // 查找selectedEpg
            for (Iterator<EpgEntity> epgIterator = epgList.iterator(); epgIterator.hasNext(); ) {
                EpgEntity epgEntity = epgIterator.next();
                if (epgEntity == null)
                    continue;
                // 如果找到了，则选择下一个
                if (TextUtils.equals(epgEntity.getStartDate(), selectedEpg.getStartDate())) {
                    if (epgIterator.hasNext()) {
                        EpgEntity nextEpg = epgIterator.next();
                        CurrentEpgManager.setCurrentEpg(nextEpg);
                        return nextEpg;
                    }
                }
            }
        }
        return null;
    }

    public void saveToFile(Context context){
        try{
            // MODE_PRIVATE replaces any earlier contents of the file.
            FileOutputStream fileOutputStream = context.openFileOutput("Epg", Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            // After saveReminds, this JSON holds only the remembered programs.
            outputStreamWriter.write(JsonUtils.toJson(responses));
            outputStreamWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so changes made by a caller change the remembered programs too.
     */
    public List<EpgEntity> getUpcoming(){
        return upcomingEpgs;
    }

    /** Remembers a program to be reminded of (status 4); a program already remembered is kept once. */
    public void addRemind(EpgEntity epg) {
        // An entry with the same start date and name is already present, so it is not added again.
        if (epg != null && findRemind(epg) == null) {
            upcomingEpgs.add(epg);
        }
    }

    public void removeRemind(EpgEntity epg) {
        // Removes the stored instance that findRemind matches, which need not be the same object
        // as epg.
        EpgEntity remind = epg == null ? null : findRemind(epg);
        if (remind != null) {
            upcomingEpgs.remove(remind);
        }
    }

    /** Marks the freshly loaded programs that are remembered as reminded (status 4). */
    public void syncRemindStatus(List<EpgEntity> epgs) {
        // A null list leaves epgList as it was.
        if (epgs == null) {
            return;
        }
        epgList = epgs;
        for (EpgEntity epg : epgs) {
            // Only status 3 entries change to 4; entries with any other status keep it.
            if (epg != null && epg.getStatus() == 3 && findRemind(epg) != null) {
                epg.setStatus(4);
            }
        }
    }

    /** Keeps the remembered programs in the file, in the shape loadFromFile reads back. */
    public void saveReminds(Context context) {
        if (context == null) {
            return;
        }
        EpgDetailEntity detail = new EpgDetailEntity();
        // A copy, so later addRemind or removeRemind calls don't change what responses holds.
        detail.setEpg(new ArrayList<>(upcomingEpgs));
        List<EpgDetailEntity> data = new ArrayList<>();
        data.add(detail);
        EpgResponseEntity response = new EpgResponseEntity();
        response.setData(data);
        // Any loaded guide data is dropped. The file then holds one response with one detail,
        // which is the first element collectUpcoming reads.
        responses = new ArrayList<>();
        responses.add(response);
        saveToFile(context);
    }

    /**
     * The live tab binds its context when it shows: the remembered programs of today are read back
     * from the file, once (a second bind would add them again).
     */
    public void bindContext(Context context) {
        if (context == null || loadedFromFile) {
            return;
        }
        loadedFromFile = true;
        // Uses the application context when there is one, and falls back to the given context
        // otherwise.
        loadFromFile(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** A remembered program is the one with the same start and name. */
    private EpgEntity findRemind(EpgEntity epg) {
        // TextUtils.equals treats two null values as equal, so entries with no start date and no
        // name match each other.
        for (EpgEntity remind : upcomingEpgs) {
            if (TextUtils.equals(remind.getStartDate(), epg.getStartDate())
                    && TextUtils.equals(remind.getEpgName(), epg.getEpgName())) {
                return remind;
            }
        }
        return null;
    }

    public void loadFromFile(Context context){
        try{
            // When the file does not exist, this throws FileNotFoundException, an IOException,
            // which is caught below, so nothing is loaded.
            FileInputStream fileInputStream = context.openFileInput("Epg");
            // Used only for the same-day modification check.
            File file = new File(context.getFilesDir()+"/Epg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops line breaks. The JSON was written as one string, so joining the lines
            // gives it back.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // A file from an earlier day is read but ignored, so responses and upcomingEpgs keep
            // their current contents.
            if (TimeUtils.isModifiedOnSameDay(file)){
                responses = JsonUtils.parseList(stringBuilder.toString(),EpgResponseEntity.class);
                // collectUpcoming appends to the list, so a second load would add duplicates;
                // bindContext prevents that.
                collectUpcoming();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
