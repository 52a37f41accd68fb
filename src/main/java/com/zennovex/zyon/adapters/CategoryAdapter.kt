/*
 * Shows a list of channel categories that can be driven by a TV remote as well as by touch.
 * submitCategories builds the displayed list, optionally putting a fixed set of special entries
 * first. setSelectedCategory stores the chosen id and rebinds only the rows whose look changes.
 * Each view holder styles its row for the default, selected and focused states. When a selected or
 * focused name is wider than its view, the holder scrolls the name sideways in a loop.
 */
package com.zennovex.zyon.adapters

import android.animation.ObjectAnimator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennovex.zyon.models.Category
import com.zennovex.zyon.R

class CategoryAdapter(
    private val onCategoryClick: (Category) -> Unit,
    private val getChannelCount: (String) -> Int = { 0 }
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var categories = emptyList<Category>()
    // Starts as an empty list, so getItemCount is zero until submitCategories runs.
    private var displayedCategories = categories
    // Null means no row is drawn as selected. onBindViewHolder compares each row's categoryId with
    // this value.
    private var selectedCategoryId: String? = null

    // These are the default entries that submitCategories puts first. Each has a count of 0, but
    // bind ignores that field and shows the value from getChannelCount instead.
    private val specialCategories = listOf(
        Category("search", "Pesquisar", 0),
        Category("all", "Todos", 0),
        Category("favorites", "Favoritos", 0),
        Category("recent", "Recentes", 0)
    )

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryName: TextView = itemView.findViewById(R.id.category_name)
        private val categoryItems: TextView = itemView.findViewById(R.id.category_items)
        private val searchIcon: ImageView = itemView.findViewById(R.id.search_icon)
        // Holds the running animator so that stopMarquee can cancel it. It stays null when the
        // name fits and no animation was started.
        private var marqueeAnimator: ObjectAnimator? = null

        // Holders are recycled, so every visual property and listener is set again on each bind.
        // That way no state carries over from the row the holder showed before.
        fun bind(category: Category, isSelected: Boolean, itemCount: Int) {
            // Para o item de pesquisa, mostra o ícone e nome
            if (category.categoryId == "search") {
                categoryName.text = category.categoryName
                searchIcon.visibility = View.VISIBLE
                categoryItems.visibility = View.GONE
            } else {
                categoryName.text = category.categoryName
                searchIcon.visibility = View.GONE
                categoryItems.text = itemCount.toString()
                categoryItems.visibility = View.VISIBLE
            }

            // Configura foco para navegação por controle
            itemView.isFocusable = true
            // With this off, a touch tap fires the click at once instead of first taking focus.
            itemView.isFocusableInTouchMode = false

            // Define os estados de cor e fundo com base na seleção
            if (isSelected) {
                categoryName.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                categoryItems.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                searchIcon.setColorFilter(itemView.context.getColor(R.color.category_selected_text))
                itemView.setBackgroundResource(R.drawable.category_item_current_bg)
                
                // Iniciar animação marquee para nome longo quando selecionado
                startMarquee()
            } else {
                categoryName.setTextColor(itemView.context.getColor(R.color.category_item_text))
                categoryItems.setTextColor(itemView.context.getColor(R.color.category_item_text))
                searchIcon.setColorFilter(itemView.context.getColor(R.color.category_item_text))
                itemView.setBackgroundResource(R.drawable.category_item_bg)
                
                // Parar animação marquee quando não selecionado
                stopMarquee()
            }

            itemView.isFocusable = true
            itemView.isClickable = true

            // Listener de clique
            itemView.setOnClickListener {
                onCategoryClick(category)
            }

            // Listener de tecla do controle remoto
            itemView.setOnKeyListener { view, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Only the key-down of DPAD center or Enter is consumed. Every other key
                    // returns false, so DPAD focus movement still works.
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            onCategoryClick(category)
                            return@setOnKeyListener true
                        }
                    }
                }
                false
            }

            // Listener de mudança de foco
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    categoryName.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                    categoryItems.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                    itemView.setBackgroundResource(R.drawable.category_item_focused_bg)
                    // Iniciar animação marquee quando focado
                    startMarquee()
                } else {
                    // Quando perde o foco, volta ao visual padrão ou de seleção
                    if (isSelected) {
                        categoryName.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                        categoryItems.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                        itemView.setBackgroundResource(R.drawable.category_item_current_bg)
                        startMarquee()
                    } else {
                        categoryName.setTextColor(itemView.context.getColor(R.color.category_item_text))
                        categoryItems.setTextColor(itemView.context.getColor(R.color.category_item_text))
                        itemView.setBackgroundResource(R.drawable.category_item_bg)
                        // Parar animação marquee quando perder foco
                        stopMarquee()
                    }
                }
            }

            // Inicializa o estado de foco
            if (itemView.hasFocus()) {
                categoryName.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                categoryItems.setTextColor(itemView.context.getColor(R.color.category_selected_text))
                itemView.setBackgroundResource(R.drawable.category_item_focused_bg)
                // Iniciar animação marquee se já estiver focado
                startMarquee()
            }
        }

        // Stops any earlier animator first, so at most one runs per holder. The measuring is
        // posted because the view's width can still be 0 before layout.
        private fun startMarquee() {
            // Cancelar animação anterior se existir
            stopMarquee()
            
            // Verificar se o texto é longo o suficiente para precisar de marquee
            categoryName.post {
                val textWidth = categoryName.paint.measureText(categoryName.text.toString())
                val availableWidth = categoryName.width - categoryName.paddingStart - categoryName.paddingEnd
                
                if (textWidth > availableWidth) {
                    // Usar apenas ObjectAnimator para rolagem horizontal
                    val scrollWidth = (textWidth - availableWidth + 50).toInt() // 50px de margem
                    val animator = ObjectAnimator.ofInt(categoryName, "scrollX", 0, scrollWidth)
                    animator.duration = (textWidth / 100 * 1000).toLong() // Velocidade baseada no tamanho do texto
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.repeatMode = ObjectAnimator.RESTART
                    animator.startDelay = 800 // Delay antes de iniciar
                    animator.start()
                    marqueeAnimator = animator
                }
            }
        }

        // Resets scrollX to 0 so a recycled or deselected row does not stay scrolled partway
        // through its name.
        private fun stopMarquee() {
            marqueeAnimator?.cancel()
            marqueeAnimator = null
            categoryName.scrollX = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // getChannelCount is called on every bind, so counts stay current whenever a row is
        // refreshed.
        val category = displayedCategories[position]
        val itemCount = getChannelCount(category.categoryId)
        holder.bind(category, category.categoryId == selectedCategoryId, itemCount)
    }

    override fun getItemCount(): Int = displayedCategories.size

    // Rebinds only the rows holding the old or the new id. If both ids are the same, that row is
    // notified once. If there was no previous selection, only the new row changes. An id that is
    // not displayed is still stored, and then no row is rebound for it.
    fun setSelectedCategory(categoryId: String) {
        val previousSelectedId = selectedCategoryId
        selectedCategoryId = categoryId

        var position = 0
        displayedCategories.forEach { 
            if (it.categoryId == previousSelectedId || it.categoryId == categoryId) {
                notifyItemChanged(position)
            }
            position++
        }
    }

    // When includeDefaults is true, any incoming entries that use the reserved ids are removed,
    // and the special list goes first. For example, [all, news] becomes [search, all, favorites,
    // recent, news]. A customSpecialCategories list replaces the defaults and is not filtered.
    // When includeDefaults is false, newCategories is shown exactly as given.
    fun submitCategories(newCategories: List<Category>, includeDefaults: Boolean = true, customSpecialCategories: List<Category>? = null) {
        if (includeDefaults) {
            val specialCategoryIds = setOf("search", "all", "favorites", "recent")
            val filteredCategories = newCategories.filter { it.categoryId !in specialCategoryIds }
            val specialCategoriesToUse = customSpecialCategories ?: specialCategories
            displayedCategories = specialCategoriesToUse + filteredCategories
        } else {
            displayedCategories = newCategories
        }
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged()
    }
}
