package com.welmeren.common.presentation.player;

import aa.FeatureFlagDataSource;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import cd.n_2;
import cd.r_2;
import cd.v_2;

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

import da.ShowType;

import data.repository.HomeRepository;
import data.repository.SessionProvider;
import data.repository.StreamRepository;

import app.tiles.DeviceUtils;
import app.tiles.ResourceProvider;
import app.tiles.TileHelper;

import app.viewmodel.BaseViewModel;

import q0.d0_2;

import va.ExoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import x9.StringRes;

import xa.TileItemData;

/**
 * Shared player logic: heart-beat reporting and now/next polling, each kept in its own disposables
 * group. The services are filled in from outside by PlayerViewModelInjector.
 */
public abstract class BasePlayerViewModel extends BaseViewModel {

    public ExoPlayerManager playbackController;
    FeatureFlagDataSource analyticsTracker;
    ResourceProvider config;
    StreamRepository apiService;
    HomeRepository epgService;
    SessionProvider sessionProvider;
    private fd.a_2 nowNextDisposables = new fd.a_2();
    private fd.a_2 heartBeatDisposables = new fd.a_2();
    public MutableLiveData productInfo = new MutableLiveData();
    private MutableLiveData<APIResponse<String>> heartBeatStatus = new MutableLiveData<>();
    private List<SectionUiModel> sections;
    public MutableLiveData<List<TileItemData>> tileItems = new MutableLiveData<>();

    public void startPlayback(PlaybackItem playbackItem) {
        playbackController.startPlayback(playbackItem);
    }

    public void playWithQueue(PlaybackItem playbackItem, List<PlaybackItem> queue) {
        playbackController.playWithQueue(playbackItem, queue);
    }

    private void playSection(SectionUiModel section, Boolean isAllowed) {
        playerEvents.onItemChanged();
        playFromPosition(PlaybackItem.fromSection(section), 0, "");
    }

    private void updateTiles(ShowPadlockSetting padlockSetting, ShowFreeTagSetting freeTagSetting, PlayerStream playerStream, HomeUiModel homeUiModel) {
        List<TileItemData> tiles = new ArrayList<>();
        for (SectionUiModel section : homeUiModel.getSections()) {
            // Every section must hold at least one tile. The first one is cast to TileItemUiModel
            // and drives the padlock, free-tag and upgrade flags.
            TileItemUiModel heroTile = (TileItemUiModel) section.getTiles().get(0);
            boolean showPadlock = TileHelper.shouldShowPadlock(heroTile.getContentType(), appConfig.getUserProducts(), heroTile.getProductInfo().getProductIds(), appConfig.getUserState(), padlockSetting, analyticsTracker, sharedPrefDataSource);
            boolean showFreeTag = TileHelper.shouldShowFreeTag(heroTile.getContentType(), heroTile.getProductInfo().getProductIds(), appConfig.getUserState(), freeTagSetting, analyticsTracker, sharedPrefDataSource);
            boolean needsUpgrade = AuthEligibility.needsPlanSelection(heroTile.getContentType(), heroTile.getProductInfo(), appConfig, analyticsTracker, sharedPrefDataSource);
            // A section counts as playing when its id equals the item's id or its linked id. A
            // null section id is never playing.
            boolean isPlaying = section.getId() != null && (section.getId().equals(playerStream.getPlaybackItem().getId()) || section.getId().equals(playerStream.getPlaybackItem().getLinkedId()));
            tiles.add(new TileItemData(section, isPlaying, showPadlock, showFreeTag, needsUpgrade));
        }
        // postValue allows the call from any thread.
        tileItems.postValue(tiles);
    }

    private String getStreamTypeName(PlaybackItem playbackItem) {
        // LIVE, PROGRAMME and LIVE_EVENT all report "live". Every other type, including null,
        // reports "show" unless it is REPLAY.
        if (playbackItem.getShowType() == ShowType.LIVE || playbackItem.getShowType() == ShowType.PROGRAMME || playbackItem.getShowType() == ShowType.LIVE_EVENT) {
            return "live";
        } else if (playbackItem.getShowType() == ShowType.REPLAY) {
            return "replay";
        } else {
            return "show";
        }
    }

    protected void startHeartBeat(PlayerStream playerStream, d0_2 player) {
        // Called before the settings check, so it also runs when heart-beat turns out to be off.
        heartBeatDisposables.d();
        HeartBeatSettings heartbeatSettings = playerStream.getHeartBeatSettings();
        // The interval is in seconds and serves both as the tick period and as the retry delay.
        // Zero or less turns heart-beat off.
        if (heartbeatSettings == null || !heartbeatSettings.getHeartBeatEnabled() || heartbeatSettings.getHeartBeatInterval() <= 0) {
            return;
        }

        // Read once for the URL only. Later ticks send a fresh position. toSeconds truncates, so
        // 95 400 ms becomes 95.
        long currentPositionInSec = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
        // A null or empty item id falls back to the stream id.
        final String streamKey = TextUtils.isEmpty(playerStream.getPlaybackItem().getId()) ? playerStream.getPlaybackItem().getStreamId() : playerStream.getPlaybackItem().getId();
        apiService.setHeartBeatUrl(heartbeatSettings.getHearBeatUrl());
        // switchMap restarts the ticker for each new URL. The first send comes one full interval
        // after the URL arrives, not at once.
        heartBeatDisposables.b(apiService.refreshToken()
                .g(heartbeat -> buildHeartBeatRequest(streamKey, playerStream, currentPositionInSec, heartbeat))
                .q()
                .retryWhen(throwableObservable -> retryWithDelay(heartbeatSettings, throwableObservable))
                .switchMap(url -> createHeartBeatStream(heartbeatSettings, (String) url))
                .subscribeOn(ae.a_2.b())
                .observeOn(ed.a_2.a())
                .map(url -> pairWithPosition(player, (String) url))
                .observeOn(ae.a_2.b())
                .flatMap(urlAndPos -> sendHeartBeat(urlAndPos))
                .subscribe(response -> onHeartBeatResponse((APIResponse) response), Throwable::printStackTrace));
    }

    public void fetchSectionAccess(SectionUiModel section) {
        nowNextDisposables.b(apiService.refreshToken()
                .k(ed.a_2.a())
                .n(isAllowed -> playSection(section, isAllowed), Throwable::printStackTrace));
    }

    protected void startEpgPolling(PlayerStream playerStream) {
        // Both settings are read once here. Changes apply only when polling starts again.
        ShowPadlockSetting padlockSetting = appConfig.getSettings().getShowPadlockSetting();
        ShowFreeTagSetting freeTagSetting = appConfig.getSettings().getShowFreeTagSetting();
        nowNextDisposables.d();
        // repeatWhen fetches again a minute after each successful completion. An error ends
        // polling and is only printed.
        nowNextDisposables.b(epgService.fetchHome(config.getRawString(StringRes.baseUrl) + "epg-nocache/now-next")
                .repeatWhen(completionHandler -> delayOneMinute(completionHandler))
                .subscribeOn(ae.a_2.b())
                .observeOn(ed.a_2.a())
                .subscribe(homeUiModel -> updateTiles(padlockSetting, freeTagSetting,
                                playerStream, homeUiModel),
                        Throwable::printStackTrace)
        );
    }

    private static r_2 retryWithDelay(HeartBeatSettings heartbeatSettings, n_2<Throwable> throwableObservable) {
        // Each error waits one interval and then resubscribes, with no limit. With an interval of
        // 30 the attempts repeat every 30 s.
        return throwableObservable.flatMap(throwable -> delayBeforeRetry(heartbeatSettings, throwable));
    }

    private static r_2 delayBeforeRetry(HeartBeatSettings heartbeatSettings, Throwable throwable) {
        return n_2.timer(heartbeatSettings.getHeartBeatInterval(), TimeUnit.SECONDS);
    }

    private static r_2 createHeartBeatStream(HeartBeatSettings heartbeatSettings, String url) {
        return n_2.interval(heartbeatSettings.getHeartBeatInterval(), TimeUnit.SECONDS)
                .map(t -> passThroughUrl(url, t));
    }

    private static String passThroughUrl(String url, Long t) {
        return url;
    }

    private static Pair<String, Long> pairWithPosition(d0_2 player, String url) {
        return new Pair<>(url, TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()));
    }

    private r_2 sendHeartBeat(Pair<String, Long> urlAndPos) {
        // A failed send becomes an empty APIResponse. The error therefore never reaches the
        // ticker, and the next interval still fires.
        return apiService.sendHeartBeat(urlAndPos.first, urlAndPos.second)
                .onErrorReturnItem(new APIResponse<>());
    }

    private static void onHeartBeatResponse(APIResponse response) {
    }

    private static r_2 delayOneMinute(n_2<Object> completionHandler) {
        return completionHandler.delay(1, TimeUnit.MINUTES);
    }

    private v_2 buildHeartBeatRequest(String streamKey, PlayerStream playerStream, long currentPositionInSec, Boolean heartbeat) {
        return apiService.createHeartBeatUrl(streamKey, getStreamTypeName(playerStream.getPlaybackItem()), getPlatform(), currentPositionInSec);
    }

    private String getPlatform() {
        // Any device not reported as mobile is labelled "androidtv".
        if (!DeviceUtils.isMobile(config.getContext())) {
            return "androidtv";
        } else {
            return "android";
        }
    }

    void stopHeartBeat() {
        heartBeatDisposables.d();
        apiService.refreshToken().m();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        nowNextDisposables.d();
        heartBeatDisposables.d();
    }

    public void fetchExternalProductInfo(String externalId) {
        // Added to the same group that startEpgPolling passes to d() before it starts polling.
        nowNextDisposables.b(externalProductRepository.getProductInfo(externalId)
                .subscribeOn(ae.a_2.b())
                .subscribe(externalProductInfoResponse -> postProductInfo(externalProductInfoResponse),
                        Throwable::printStackTrace)
        );
    }

    private void postProductInfo(ExternalProductInfoResponse externalProductInfoResponse) {
        productInfo.postValue(externalProductInfoResponse.getData());
    }

    public void playFromPosition(PlaybackItem playbackItem, long startPosition, String fingerPrintTime) {
        playbackController.playFromPosition(playbackItem, startPosition);
    }

    public void setSections(List<SectionUiModel> sections) {
        this.sections = sections;
    }

    public List<SectionUiModel> getSections() {
        return sections;
    }

    public MutableLiveData<APIResponse<String>> getHeartBeatStatus() {
        return heartBeatStatus;
    }
}
