package actions

import flow.DataCollector

// Runs before a flow's upstream is collected and may emit first.
interface StartAction {
    suspend fun invoke(collector: DataCollector)
}
