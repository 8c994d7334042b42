/*
 * Loads TV program lists and program category trees from an HTTP API with RxJava and hands the
 * results to callbacks. Each public load method builds a DisposableObserver, subscribes it to a
 * fetch observable after RxSchedulers.applySchedulers(), and registers it in a lazily created
 * CompositeDisposable so that clear() can cancel pending work. The two private fetch methods run a
 * request inside Observable.create, parse the JSON with Gson and emit one response followed by
 * completion, turning any failure into errCode -1 instead of an Rx error. loadCategoryPrograms
 * chains a category fetch into a program fetch and zips both into a CategoryPrograms holder, which
 * is checked before the callback runs.
 */
package com.ralredor.tvlive.loader;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.program.AllProgramCateData;
import com.ralredor.tvlive.entity.program.AllProgramCateNodeBean;
import com.ralredor.tvlive.entity.program.AllProgramCateResponse;
import com.ralredor.tvlive.entity.program.AllProgramInfo;
import com.ralredor.tvlive.entity.program.AllProgramResponse;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ProgramRepository {

    /**
     * Null until the first load call creates it through getDisposables, which is why clear()
     * checks for null.
     */
    private CompositeDisposable disposables;

    /**
     * onSuccess always receives a non-empty list; a nonzero errCode, missing data or an empty list
     * all arrive as onError.
     */
    public interface ProgramListCallback {
        void onSuccess(List<AllProgramInfo> programs);
        void onError(Throwable error);
    }

    /**
     * onSuccess receives the whole category tree plus the programs of the chosen category, and
     * only when CategoryPrograms.hasPrograms accepted them.
     */
    public interface CategoryProgramsCallback {
        void onSuccess(AllProgramCateData cateData, List<AllProgramInfo> programs);
        void onError(Throwable error);
    }

    /**
     * onSuccess receives the node whose name equals the requested type, and that node always has a
     * non-empty category list.
     */
    public interface CategoryNodeCallback {
        void onSuccess(AllProgramCateNodeBean node);
        void onError(Throwable error);
    }

    private CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * CompositeDisposable.clear disposes every registered observer but leaves the container
     * usable, so later load calls can still register new observers.
     */
    public void clear() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * fetchPrograms takes category before type, so the arguments are reordered on the call below;
     * null or empty values are left out of the query.
     */
    public void loadPrograms(String type, String category, String feedId, ProgramListCallback callback) {
        DisposableObserver<AllProgramResponse> disposableObserver = new DisposableObserver<AllProgramResponse>() {
            @Override
            public void onNext(AllProgramResponse response) {
                if (callback != null) {
                    // fetchPrograms reports network and parse failures as errCode -1, so those
                    // failures arrive here rather than in onError and are reported the same way as
                    // an empty list.
                    if (response.errCode != 0 || response.getData() == null || response.getData().isEmpty()) {
                        callback.onError(new IllegalStateException("data is invalid"));
                    } else {
                        callback.onSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        fetchPrograms(category, type, feedId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(disposableObserver);
        // The observer stays in the container after completing, until clear() disposes it.
        getDisposables().add(disposableObserver);
    }

    /**
     * The type picks a category node by name, falling back to the first node, and an empty
     * category defaults to that node's first category name.
     */
    public void loadCategoryPrograms(String type, String category, CategoryProgramsCallback callback) {
        DisposableObserver<CategoryPrograms> disposableObserver = new DisposableObserver<CategoryPrograms>() {
            @Override
            public void onNext(CategoryPrograms result) {
                if (callback != null) {
                    // hasPrograms repeats the node selection made in flatMap using the same type,
                    // so success needs the selected node to have categories and the program list
                    // to be non-empty.
                    if (result.hasPrograms(type)) {
                        callback.onSuccess(result.cateData, result.programs);
                    } else {
                        callback.onError(new IllegalStateException("data is invalid"));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        fetchCategories(type)
                .flatMap(new Function<AllProgramCateResponse, ObservableSource<CategoryPrograms>>() {
                    @Override
                    public ObservableSource<CategoryPrograms> apply(AllProgramCateResponse cateResponse) {
                        // A failed or empty category response becomes an empty CategoryPrograms;
                        // its null cateData makes hasPrograms return false, so the callback gets
                        // onError.
                        if (cateResponse.errCode != 0 || cateResponse.getData() == null
                                || cateResponse.getData().getType() == null
                                || cateResponse.getData().getType().isEmpty()) {
                            return Observable.just(new CategoryPrograms());
                        }
                        // Example: with nodes [news, sports], type "sports" selects sports, while
                        // "movies" or an empty type falls through to news.
                        AllProgramCateNodeBean selectedCategoryNode = null;
                        if (!TextUtils.isEmpty(type)) {
                            for (AllProgramCateNodeBean categoryNode : cateResponse.getData().getType()) {
                                if (TextUtils.equals(categoryNode.getName(), type)) {
                                    selectedCategoryNode = categoryNode;
                                    break;
                                }
                            }
                        }
                        if (selectedCategoryNode == null) {
                            selectedCategoryNode = cateResponse.getData().getType().get(0);
                        }
                        String selectedType = selectedCategoryNode != null ? selectedCategoryNode.getName() : "";
                        // A caller-given category wins even if it is not under the selected node;
                        // otherwise, for node sports with categories [football, tennis], the
                        // result is "football".
                        String selectedCategory = !TextUtils.isEmpty(category) ? category
                                : (selectedCategoryNode != null
                                && selectedCategoryNode.getCategory() != null
                                && !selectedCategoryNode.getCategory().isEmpty())
                                ? selectedCategoryNode.getCategory().get(0).getName()
                                : "";
                        // The program request is skipped only when both the type and the category
                        // came out empty.
                        if (TextUtils.isEmpty(selectedType) && TextUtils.isEmpty(selectedCategory)) {
                            return Observable.just(new CategoryPrograms());
                        }
                        // Wraps the already fetched category data so it can be paired with the
                        // program list in zip.
                        Observable<AllProgramCateData> categoryObservable = Observable.just(cateResponse.getData());
                        // The empty feedId leaves that parameter out. Bad responses and stream
                        // errors both map to an empty list, so this source always emits one value
                        // and the zip below always produces a result.
                        Observable<List<AllProgramInfo>> programObservable = fetchPrograms(selectedCategory, selectedType, "")
                                .map(new Function<AllProgramResponse, List<AllProgramInfo>>() {
                                    @Override
                                    public List<AllProgramInfo> apply(AllProgramResponse programResponse) {
                                        if (programResponse.errCode == 0 && programResponse.getData() != null) {
                                            return programResponse.getData();
                                        }
                                        return new ArrayList<>();
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<List<AllProgramInfo>>>() {
                                    @Override
                                    public ObservableSource<List<AllProgramInfo>> apply(Throwable throwable) {
                                        return Observable.just(new ArrayList<>());
                                    }
                                });
                        // zip emits one CategoryPrograms once both single-value sources have
                        // emitted.
                        return Observable.zip(categoryObservable, programObservable, new BiFunction<AllProgramCateData, List<AllProgramInfo>, CategoryPrograms>() {
                            @Override
                            public CategoryPrograms apply(AllProgramCateData cateData, List<AllProgramInfo> programs) {
                                CategoryPrograms result = new CategoryPrograms();
                                result.cateData = cateData;
                                result.programs = programs;
                                return result;
                            }
                        });
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(disposableObserver);
        getDisposables().add(disposableObserver);
    }

    public void loadCategoryNode(String type, CategoryNodeCallback callback) {
        DisposableObserver<AllProgramCateResponse> disposableObserver = new DisposableObserver<AllProgramCateResponse>() {
            @Override
            public void onNext(AllProgramCateResponse cateResponse) {
                if (callback != null) {
                    if (cateResponse.errCode != 0 || cateResponse.getData() == null
                            || cateResponse.getData().getType() == null
                            || cateResponse.getData().getType().isEmpty()) {
                        callback.onError(new IllegalStateException("data is invalid"));
                        return;
                    }
                    AllProgramCateNodeBean selectedCategoryNode = null;
                    // Unlike loadCategoryPrograms there is no fallback to the first node: type
                    // "movies" against [news, sports] leaves the node null and reports onError.
                    for (AllProgramCateNodeBean categoryNode : cateResponse.getData().getType()) {
                        String categoryName = categoryNode.getName();
                        if (TextUtils.equals(type, categoryName)) {
                            selectedCategoryNode = categoryNode;
                            break;
                        }
                    }
                    // A matching node with a null or empty category list is rejected as well,
                    // which is what lets onSuccess promise a non-empty category list.
                    if (selectedCategoryNode == null || selectedCategoryNode.getCategory() == null
                            || selectedCategoryNode.getCategory().isEmpty()) {
                        callback.onError(new IllegalStateException("data is invalid"));
                        return;
                    }
                    callback.onSuccess(selectedCategoryNode);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        fetchCategories(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(disposableObserver);
        getDisposables().add(disposableObserver);
    }

    /**
     * Observable.create defers the request until subscription, so each subscription sends a new
     * request and runs it inside subscribe on the subscribing thread.
     */
    private Observable<AllProgramResponse> fetchPrograms(String category, String type, String feedId) {
        return Observable.create(new ObservableOnSubscribe<AllProgramResponse>() {
            @Override
            public void subscribe(ObservableEmitter<AllProgramResponse> emitter) {
                AllProgramResponse result = null;
                try {
                    // HttpUrl.parse returns null for a malformed URL; the resulting
                    // NullPointerException is caught like any other failure.
                    HttpUrl.Builder httpBuilder = HttpUrl.parse(ApiUrls.buildUrl("/api/programs/v1/list")).newBuilder();
                    if (!TextUtils.isEmpty(category)) {
                        httpBuilder.addQueryParameter("category", category);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        httpBuilder.addQueryParameter("type", type);
                    }
                    if (!TextUtils.isEmpty(feedId)) {
                        httpBuilder.addQueryParameter("feedId", feedId);
                    }
                    Request request = new Request.Builder()
                            .url(httpBuilder.build())
                            .build();
                    // string() reads the whole body into memory; a null from Gson, as for an empty
                    // body, is replaced in the finally block.
                    String json = HttpClientHelper.executeSync(request).body().string();
                    result = GsonUtil.getInstance().fromJson(json, AllProgramResponse.class);
                } catch (Throwable throwable) {
                    // Catching Throwable sends every failure, including Errors, down the errCode
                    // -1 path instead of to the subscriber's onError.
                    LogUtil.i(throwable);
                    result = null;
                } finally {
                    // Always emit a response; failures are reported through errCode -1
                    if (result == null) {
                        result = new AllProgramResponse();
                        result.errCode = -1;
                    }
                    // Emitting from finally means subscribers see exactly one onNext and
                    // onComplete whether the request succeeded or not.
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Mirrors fetchPrograms for the category endpoint, with the type as the only optional query
     * parameter.
     */
    private Observable<AllProgramCateResponse> fetchCategories(String type) {
        return Observable.create(new ObservableOnSubscribe<AllProgramCateResponse>() {
            @Override
            public void subscribe(ObservableEmitter<AllProgramCateResponse> emitter) {
                AllProgramCateResponse result = null;
                try {
                    HttpUrl.Builder httpBuilder = HttpUrl.parse(ApiUrls.buildUrl("/api/programs/v1/categorys")).newBuilder();
                    if (!TextUtils.isEmpty(type)) {
                        httpBuilder.addQueryParameter("type", type);
                    }
                    Request request = new Request.Builder()
                            .url(httpBuilder.build())
                            .build();
                    String json = HttpClientHelper.executeSync(request).body().string();
                    result = GsonUtil.getInstance().fromJson(json, AllProgramCateResponse.class);
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                    result = null;
                } finally {
                    // Always emit a response; failures are reported through errCode -1
                    if (result == null) {
                        result = new AllProgramCateResponse();
                        result.errCode = -1;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * The fields are set only by the zip function in loadCategoryPrograms; an instance with both
     * fields null stands for no usable data.
     */
    public static class CategoryPrograms {
        AllProgramCateData cateData;
        List<AllProgramInfo> programs;

        /**
         * Example: cateData types [news(no categories), sports([football])] with requested type
         * "sports" and two programs returns true, while an unknown type falls back to news and
         * returns false.
         */
        public boolean hasPrograms(String requestedType) {
            if (cateData == null || cateData.getType() == null || cateData.getType().isEmpty()) {
                return false;
            }
            AllProgramCateNodeBean selectedCategoryNode = null;
            if (!TextUtils.isEmpty(requestedType)) {
                for (AllProgramCateNodeBean categoryNode : cateData.getType()) {
                    if (TextUtils.equals(categoryNode.getName(), requestedType)) {
                        selectedCategoryNode = categoryNode;
                        break;
                    }
                }
            }
            if (selectedCategoryNode == null) {
                selectedCategoryNode = cateData.getType().get(0);
            }
            // Requires both a non-empty category list on the chosen node and at least one program;
            // either one missing gives false.
            return selectedCategoryNode.getCategory() != null
                    && !selectedCategoryNode.getCategory().isEmpty()
                    && programs != null && !programs.isEmpty();
        }
    }
}
