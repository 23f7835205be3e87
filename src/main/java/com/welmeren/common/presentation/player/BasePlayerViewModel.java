/*
 * Drives playback through the shared ExoPlayerManager and runs two kinds of repeating background
 * work. A now-next poll rebuilds the tile list one minute after each fetch completes. A heartbeat
 * reports the player position to a server-built URL at the interval the stream's settings give.
 * Each kind lives in its own CompositeDisposable, which is cleared before a restart and again in
 * onCleared. Channel switches go through fetchSectionAccess, which refreshes the token and plays
 * the section only when the result allows it. Results reach the screen through LiveData values
 * posted from worker threads.
 */
package com.welmeren.common.presentation.player;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.welmeren.common.auth.AuthEligibility;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse;
import com.welmeren.common.data.models.api.models.HeartBeatSettings;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import types.ShowType;

import data.repository.HomeRepository;
import data.repository.SessionProvider;
import data.repository.StreamRepository;

import utils.DeviceUtils;
import app.tiles.ResourceProvider;
import app.tiles.TileHelper;

import app.viewmodel.BaseViewModel;

import androidx.media3.common.Player;

import playback.ExoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.StringRes;

import xa.TileItemData;

public abstract class BasePlayerViewModel extends BaseViewModel {

    /**
     * PlayerViewModelInjector fills this field and the five package fields below it; every play
     * method here delegates to this controller.
     */
    public ExoPlayerManager playbackController;
    FeatureFlagDataSource featureFlagDataSource;
    ResourceProvider resourceProvider;
    StreamRepository streamRepository;
    HomeRepository homeRepository;
    SessionProvider sessionProvider;
    /** The account and app configuration (padlock and free-tag settings, the user's products). */
    protected AccountDataSource appConfig;
    /** Told when a channel switch changes the item that plays. */
    public PlayerEvents playerEvents;
    /**
     * startEpgPolling clears this group, so it cancels any pending fetchSectionAccess request as
     * well as the old poll.
     */
    private CompositeDisposable nowNextDisposables = new CompositeDisposable();
    /**
     * Holds the single heartbeat chain; startHeartBeat and stopHeartBeat clear it, so a restart
     * never leaves two chains sending beats.
     */
    private CompositeDisposable heartBeatDisposables = new CompositeDisposable();
    public MutableLiveData productInfo = new MutableLiveData();
    private MutableLiveData<APIResponse<String>> heartBeatStatus = new MutableLiveData<>();
    private List<SectionUiModel> sections;
    /**
     * One TileItemData per section of the latest now-next fetch, replaced as a whole on each poll.
     */
    public MutableLiveData<List<TileItemData>> tileItems = new MutableLiveData<>();

    public void startPlayback(PlaybackItem playbackItem) {
        playbackController.startPlayback(playbackItem);
    }

    public void playWithQueue(PlaybackItem playbackItem, List<PlaybackItem> queue) {
        playbackController.playWithQueue(playbackItem, queue);
    }

    /**
     * A null result counts as a refusal, because Boolean.TRUE.equals(null) is false; when allowed,
     * the screen is told first and the section then plays from position 0.
     */
    private void playSection(SectionUiModel section, Boolean isAllowed) {
        // The channel is switched only when the stream session allows it.
        if (!Boolean.TRUE.equals(isAllowed)) return;
        playerEvents.onItemChanged();
        playFromPosition(PlaybackItem.fromSection(section), 0, "");
    }

    /**
     * Every tile flag comes from the section's first tile, so a section with an empty tile list
     * throws here. A section counts as playing when its id equals the current item's id or
     * linkedId; for example, section "A" with an item whose linkedId is "A" is marked playing. A
     * null section id is never playing. postValue lets this run off the main thread.
     */
    private void updateTiles(ShowPadlockSetting padlockSetting, ShowFreeTagSetting freeTagSetting, PlayerStream playerStream, HomeUiModel homeUiModel) {
        List<TileItemData> tiles = new ArrayList<>();
        for (SectionUiModel section : homeUiModel.getSections()) {
            TileItemUiModel heroTile = (TileItemUiModel) section.getTiles().get(0);
            boolean showPadlock = TileHelper.shouldShowPadlock(heroTile.getProductInfo().getProductIds(), appConfig.getPurchases(), heroTile.getContentType(), !isGuest(), padlockSetting, featureFlagDataSource, sharedPrefDataSource);
            boolean showFreeTag = TileHelper.shouldShowFreeTag(heroTile.getProductInfo().getProductIds(), heroTile.getContentType(), !isGuest(), freeTagSetting, featureFlagDataSource, sharedPrefDataSource);
            boolean needsUpgrade = AuthEligibility.needsPlanSelection(heroTile.getEntitlements(), heroTile.getShowType(), appConfig, featureFlagDataSource, sharedPrefDataSource);
            boolean isPlaying = section.getId() != null && (section.getId().equals(playerStream.getPlaybackItem().getId()) || section.getId().equals(playerStream.getPlaybackItem().getLinkedId()));
            tiles.add(new TileItemData(section, isPlaying, showPadlock, showFreeTag, needsUpgrade));
        }
        tileItems.postValue(tiles);
    }

    /**
     * LIVE, PROGRAMME and LIVE_EVENT map to "live" and REPLAY maps to "replay"; every other type,
     * null included, maps to "show".
     */
    private String getStreamTypeName(PlaybackItem playbackItem) {
        if (playbackItem.getShowType() == ShowType.LIVE || playbackItem.getShowType() == ShowType.PROGRAMME || playbackItem.getShowType() == ShowType.LIVE_EVENT) {
            return "live";
        } else if (playbackItem.getShowType() == ShowType.REPLAY) {
            return "replay";
        } else {
            return "show";
        }
    }

    protected void startHeartBeat(PlayerStream playerStream, Player player) {
        // The old chain is cleared before the settings check, so calling this with heartbeats
        // disabled also stops any running heartbeat.
        heartBeatDisposables.clear();
        HeartBeatSettings heartbeatSettings = playerStream.getHeartBeatSettings();
        if (heartbeatSettings == null || !heartbeatSettings.getHeartBeatEnabled() || heartbeatSettings.getHeartBeatInterval() <= 0) {
            return;
        }

        // The position is read once here for the initial URL; each later beat reads a fresh
        // position in pairWithPosition.
        long currentPositionInSec = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
        // The key falls back to the stream id when the item id is null or empty.
        final String streamKey = TextUtils.isEmpty(playerStream.getPlaybackItem().getId()) ? playerStream.getPlaybackItem().getStreamId() : playerStream.getPlaybackItem().getId();
        streamRepository.setHeartBeatUrl(heartbeatSettings.getHearBeatUrl());
        // The token refresh and URL build form one step; any error in it is retried after one
        // interval, with no limit. A built URL then switches to a ticker that repeats it every
        // interval. With an interval of 30 the beats go at 30 s, 60 s and so on. The position is
        // read on the main thread before the send moves back to io.
        heartBeatDisposables.add(streamRepository.refreshToken()
                .flatMap(isAllowed -> buildHeartBeatRequest(streamKey, playerStream, currentPositionInSec, isAllowed))
                .toObservable()
                .retryWhen(throwableObservable -> retryWithDelay(heartbeatSettings, throwableObservable))
                .switchMap(url -> createHeartBeatStream(heartbeatSettings, url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(url -> pairWithPosition(player, url))
                .observeOn(Schedulers.io())
                .flatMap(urlAndPos -> sendHeartBeat(urlAndPos))
                .subscribe(response -> onHeartBeatResponse(response), Throwable::printStackTrace));
    }

    /**
     * The token result is observed on the main thread because playSection notifies the screen and
     * starts playback.
     */
    public void fetchSectionAccess(SectionUiModel section) {
        nowNextDisposables.add(streamRepository.refreshToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAllowed -> playSection(section, isAllowed), Throwable::printStackTrace));
    }

    /**
     * The padlock and free-tag settings are read once here, so changes reach the tiles only after
     * polling restarts. Each fetch goes to the base URL plus "epg-nocache/now-next". The next
     * fetch starts one minute after the previous one completes. An error ends the chain, and
     * polling stays stopped until this is called again.
     */
    protected void startEpgPolling(PlayerStream playerStream) {
        ShowPadlockSetting padlockSetting = appConfig.getSettings().getShowPadlockSetting();
        ShowFreeTagSetting freeTagSetting = appConfig.getSettings().getShowFreeTagSetting();
        nowNextDisposables.clear();
        nowNextDisposables.add(homeRepository.fetchHome(resourceProvider.getRawString(StringRes.baseUrl) + "epg-nocache/now-next")
                .repeatWhen(completionHandler -> delayOneMinute(completionHandler))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeUiModel -> updateTiles(padlockSetting, freeTagSetting,
                                playerStream, homeUiModel),
                        Throwable::printStackTrace)
        );
    }

    /**
     * Each upstream error maps to a timer; its single emission resubscribes the token and URL
     * step.
     */
    private static ObservableSource<Long> retryWithDelay(HeartBeatSettings heartbeatSettings, Observable<Throwable> throwableObservable) {
        return throwableObservable.flatMap(throwable -> delayBeforeRetry(heartbeatSettings, throwable));
    }

    private static ObservableSource<Long> delayBeforeRetry(HeartBeatSettings heartbeatSettings, Throwable throwable) {
        return Observable.timer(heartbeatSettings.getHeartBeatInterval(), TimeUnit.SECONDS);
    }

    /**
     * The first tick comes one full interval after the switch, not at once, and every tick passes
     * the same URL on.
     */
    private static ObservableSource<String> createHeartBeatStream(HeartBeatSettings heartbeatSettings, String url) {
        return Observable.interval(heartbeatSettings.getHeartBeatInterval(), TimeUnit.SECONDS)
                .map(t -> passThroughUrl(url, t));
    }

    private static String passThroughUrl(String url, Long t) {
        return url;
    }

    private static Pair<String, Long> pairWithPosition(Player player, String url) {
        return new Pair<>(url, TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()));
    }

    /**
     * A failed send becomes an empty APIResponse, so one failed beat does not end the ticker.
     */
    private ObservableSource<APIResponse<String>> sendHeartBeat(Pair<String, Long> urlAndPos) {
        return streamRepository.sendHeartBeat(urlAndPos.first, urlAndPos.second)
                .onErrorReturnItem(new APIResponse<>());
    }

    private static void onHeartBeatResponse(APIResponse response) {
    }

    /**
     * Delays each completion signal by one minute before repeatWhen resubscribes to the fetch.
     */
    private static ObservableSource<Object> delayOneMinute(Observable<Object> completionHandler) {
        return completionHandler.delay(1, TimeUnit.MINUTES);
    }

    /**
     * The URL is built from the stream key, the live/replay/show name, the platform and the
     * starting position in seconds.
     */
    private Single<String> buildHeartBeatRequest(String streamKey, PlayerStream playerStream, long currentPositionInSec, Boolean isAllowed) {
        return streamRepository.createHeartBeatUrl(streamKey, getStreamTypeName(playerStream.getPlaybackItem()), getPlatform(), currentPositionInSec);
    }

    private String getPlatform() {
        // Any device that DeviceUtils does not report as mobile is treated as a TV.
        if (!DeviceUtils.isMobile(resourceProvider.getContext())) {
            return "androidtv";
        } else {
            return "android";
        }
    }

    void stopHeartBeat() {
        heartBeatDisposables.clear();
        // The refresh runs with no handlers, and its result is discarded.
        streamRepository.refreshToken().subscribe();
    }

    @Override
    protected void onCleared() {
        // Both groups are cleared here so that no poll or heartbeat keeps running after the view
        // model is gone.
        super.onCleared();
        nowNextDisposables.clear();
        heartBeatDisposables.clear();
    }

    public void fetchExternalProductInfo(String externalId) {
        // Added to the same group that startEpgPolling clears before it starts polling.
        nowNextDisposables.add(externalProductRepository.fetchExternalProductOverlayInfo(externalId)
                .subscribeOn(Schedulers.io())
                .subscribe(externalProductInfoResponse -> postProductInfo(externalProductInfoResponse),
                        Throwable::printStackTrace)
        );
    }

    private void postProductInfo(ExternalProductInfoResponse externalProductInfoResponse) {
        // Only the response's data is posted, from the io thread, so postValue is used.
        productInfo.postValue(externalProductInfoResponse.getData());
    }

    public void playFromPosition(PlaybackItem playbackItem, long startPosition, String fingerPrintTime) {
        // playSection calls this with a start position of 0.
        playbackController.playFromPosition(playbackItem, startPosition);
    }

    public void setSections(List<SectionUiModel> sections) {
        // The list is kept as given; callers that change it afterwards change what getSections
        // returns.
        this.sections = sections;
    }

    public List<SectionUiModel> getSections() {
        return sections;
    }

    public MutableLiveData<APIResponse<String>> getHeartBeatStatus() {
        return heartBeatStatus;
    }

    /** What the player's screen hears from the view model. */
    public interface PlayerEvents {
        void onItemChanged();
    }
}
