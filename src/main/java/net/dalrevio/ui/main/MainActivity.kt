/*
 * Builds and runs the app's main screen, which has three pages in a ViewPager2 linked to a
 * TabLayout, a toolbar with an inflated title view, click listeners for the drawer menu, and an
 * ActionBarDrawerToggle. A back press closes the fragment tagged "details" when there is one.
 * Otherwise it either opens a rate dialog or asks PremiumHelper whether to finish. onResume reads
 * PremiumHelper state to update the menu buttons, then invalidates the options menu so that
 * onCreateOptionsMenu works out the remove_ads visibility again. customTitle and toggle are set in
 * onCreate and reused by closeDetails and setupDrawerToggle.
 */
package net.dalrevio.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ui.categories.CategoriesFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.rate.f_2
import app.ui.wallpaper.ActionClickListener
import app.ui.wallpaper.ClickDispatcher
import app.ui.wallpaper.WallpaperListFragment
import app.ui.wallpapers.HomeFragment
import app.ui.wallpapers.ScreenClickListener
import databinding.MainActivityBinding
import mainscreen.BaseActivity
import mainscreen.MainPagerAdapter
import mainscreen.PageChangeListener
import mainscreen.PrivacyPolicyClickListener
import mainscreen.TermsClickListener
import mainscreen.ToolbarNavigationListener
import mainscreen.VersionClickListener
import net.dalrevio.R
import sharing.ShareClickListener
import timber.log.Timber

/**
 * Implements the single callback of k6.b_2 through a(event), which runs the same check as
 * selecting a tab.
 */
class MainActivity : BaseActivity(), k6.b_2 {
    override fun inflateBinding(): ViewBinding = MainActivityBinding.inflate(layoutInflater)
    /**
     * The cast holds because inflateBinding always inflates a MainActivityBinding.
     */
    override val binding get() = super.binding as MainActivityBinding

    lateinit var toggle: ActionBarDrawerToggle
    /**
     * This is lateinit and assigned only in onCreate, so calling closeDetails before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var customTitle: TextView

    companion object {
        const val initialTab = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set navigation bar color
        window.navigationBarColor = ContextCompat.getColor(this, R.color.tab_line_color)


        // Initialize adapter
        val adapter = MainPagerAdapter(supportFragmentManager, lifecycle).apply {
            // Insertion order fixes the page positions: 0 is HomeFragment, 1 is CategoriesFragment
            // and 2 is WallpaperListFragment. These match the labels at positions 0–2 in the
            // mediator below.
            fragments += HomeFragment()
            fragments += CategoriesFragment()
            fragments += WallpaperListFragment()
        }

        // Setup ViewPager
        requireBinding<MainActivityBinding>().pager.apply {
            this.adapter = adapter
            // Swiping is disabled, so pages change only through tab taps, which the mediator
            // forwards, or through code.
            isUserInputEnabled = false
            registerOnPageChangeCallback(PageChangeListener(this@MainActivity))
        }

        // Setup TabLayout
        requireBinding<MainActivityBinding>().let { binding ->
            val mediator =
                TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                    tab.text = when (position) {
                        0 -> getString(R.string.tab_home)
                        1 -> getString(R.string.tab_category)
                        // The else branch gives an empty label for any position past 2, which
                        // three fragments never produce.
                        2 -> getString(R.string.tab_all_wallpapers)
                        else -> ""
                    }
                }
            // TabLayoutMediator.attach throws IllegalStateException if the pager has no adapter,
            // so the adapter must be set above first.
            mediator.attach()
        }

        // Setup Toolbar
        setSupportActionBar(requireBinding<MainActivityBinding>().toolbar)

        // Add custom title
        customTitle = layoutInflater.inflate(R.layout.toolbar_title, requireBinding<MainActivityBinding>().toolbar, false) as TextView
        // The title starts empty, and closeDetails resets it to empty again.
        customTitle.text = ""

        // Set custom title
        supportActionBar?.setDisplayShowTitleEnabled(false)
        requireBinding<MainActivityBinding>().toolbar.addView(customTitle)

        // Setup menu items
        requireBinding<MainActivityBinding>().let { binding ->
            binding.menu.apply {
                premiumButton.setOnClickListener(ActionClickListener(this@MainActivity, 3))
                shareItem.setOnClickListener(ShareClickListener(this@MainActivity, 1))
                feedbackItem.setOnClickListener(ToolbarNavigationListener(this@MainActivity, 0))
                privacyItem.setOnClickListener(PrivacyPolicyClickListener(this@MainActivity, 0))
                termsItem.setOnClickListener(TermsClickListener(this@MainActivity, 0))
                menuPersonalizedAds.setOnClickListener(ScreenClickListener(this@MainActivity, 2))
                btnRemoveAds.setOnClickListener(ClickDispatcher(this@MainActivity, 1))
                versionText.setOnClickListener(VersionClickListener())
                versionText.text = "${getString(R.string.app_version)} 3.1.2"
            }
        }

        // Setup drawer toggle
        setupDrawerToggle()

        // Interstitial ad on tab events
        requireBinding<MainActivityBinding>().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // This runs on every new selection, including ones made in code, and never on
            // reselection. It calls PremiumHelper.l only when h_3.j() returns false.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Timber.d("InterstitialAd: showInterstitialAd(): Activity=%s", "MainActivity")
                if (!PremiumHelper.getInstance().h_3.j()) PremiumHelper.getInstance().l(this@MainActivity, null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Setup back navigation
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The "details" tag is the same one closeDetails looks up, so the first back press
                // only closes that fragment.
                if (supportFragmentManager.findFragmentByTag("details") != null) {
                    closeDetails()
                } else {
                    val premiumHelper = PremiumHelper.getInstance()
                    val rateHelper = premiumHelper.o
                    // Rate dialog if the configuration allows it, otherwise finish when the helper agrees
                    val showRateDialog =
                        rateHelper.a.i(X5.b_2.C) && when (rateHelper.a.h(X5.b_2.w)) {
                            f_2.b_2.VALIDATE_INTENT -> rateHelper.b.a("rate_intent", "") == "positive"
                            f_2.b_2.ALL -> true
                            f_2.b_2.NONE -> false
                        }

                    if (showRateDialog)
                        f_2.d(
                            this@MainActivity,
                            V5.q_2(this@MainActivity, premiumHelper)
                        )
                    else if(premiumHelper.z.i(this@MainActivity)) finish()
                }
            }
        })
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        // Visible exactly when h_3.j() is false. onResume brings this back up to date through
        // invalidateOptionsMenu.
        menu?.findItem(R.id.remove_ads)?.isVisible = !PremiumHelper.getInstance().h_3.j()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.remove_ads) {
            PremiumHelper.getInstance()
            // Opens the premium offering screen
            k6.c_2.a(this, "Main", -1)
        }
        // Returning true consumes every item, whatever its id.
        return true
    }

    override fun onResume() {
        super.onResume()
        val isPremium = PremiumHelper.getInstance().h_3.j()
        // Update UI based on premium status
        requireBinding<MainActivityBinding>().menu.apply {
            premiumButton.setText(if (isPremium) R.string.premium_manage else R.string.premium_go)
            menuPersonalizedAds.visibility = if (PremiumHelper.getInstance().h()) View.VISIBLE else View.GONE
            // btnRemoveAds and the remove_ads menu item follow the same value, both visible only
            // when isPremium is false.
            btnRemoveAds.visibility = if (!isPremium) View.VISIBLE else View.GONE
        }
        invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so it repeats each time the activity returns to the foreground.
        PremiumHelper.getInstance().j.q("main_screen")
    }

    fun closeDetails() {
        supportFragmentManager.findFragmentByTag("details")?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                remove(fragment)
                // commit() schedules the removal rather than doing it at once, while the container
                // is hidden straight away.
                commit()
            }
        }
        requireBinding<MainActivityBinding>().fragmentContainer.visibility = View.GONE
        customTitle.text = ""
        setupDrawerToggle()
    }

    fun setupDrawerToggle() {
        val binding = requireBinding<MainActivityBinding>()
        // Each call makes a new toggle and replaces the field, and closeDetails calls this again
        // after a details screen closes.
        toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        ).apply {
            binding.drawerLayout.addDrawerListener(this)
            // syncState matches the hamburger or arrow icon to the drawer's current open or closed
            // state.
            syncState()

            // Customize the hamburger icon
            drawerArrowDrawable.color = ContextCompat.getColor(this@MainActivity, R.color.menu_icon_color)
        }
    }

    /**
     * Mirrors onTabSelected: it logs, then calls PremiumHelper.l unless h_3.j() returns true.
     */
    override fun a(event: k6.v_2?) {
        Timber.d("InterstitialAd: showInterstitialAd(): Activity=%s", "MainActivity")
        if (!PremiumHelper.getInstance().h_3.j()) PremiumHelper.getInstance().l(this, null)
    }
}
